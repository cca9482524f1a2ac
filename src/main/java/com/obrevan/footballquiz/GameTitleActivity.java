package com.obrevan.footballquiz;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

/**
 * Title screen. It opens the play, online score and about screens and shows the locally saved high
 * score.
 */
public class GameTitleActivity extends Activity implements View.OnClickListener{

    private Button startGameBtn;
    private Button leaderboardsBtn;
    private Button aboutBtn;
    private TextView highScoreTV;
    private int highScore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // full screen the game.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);


        // This comes after requestWindowFeature, because requesting a window feature after content
        // is set throws.
        setContentView(R.layout.activity_game_title);

        // look up the UI elements.
        startGameBtn = findViewById(R.id.gameTitleActStartGameBtn);
        startGameBtn.setOnClickListener(this);
        leaderboardsBtn = findViewById(R.id.gameTitleActLeaderboardsBtn);
        leaderboardsBtn.setOnClickListener(this);
        aboutBtn = findViewById(R.id.gameTitleActAboutBtn);
        aboutBtn.setOnClickListener(this);
        highScoreTV = findViewById(R.id.gameTitleActHighScoreTV);
        // The high score is read only in onCreate, so a kept instance shows the value read when it
        // was created.
        highScore = getGameHighScore();
        highScoreTV.setText(getString(R.string.game_title_act_highscore_tv)+" "+highScore);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.gameTitleActStartGameBtn:
                // start the main game activity.
                startActivity(new Intent(this, GamePlayActivity.class));
                break;
            case R.id.gameTitleActLeaderboardsBtn:
                // start the leaderboards-achievements activity.
                startActivity(new Intent(this, OnLineScoreActivity.class));
                break;
            case R.id.gameTitleActAboutBtn:
                // start the about activity.
                startActivity(new Intent(this, AboutActivity.class));
                break;
        }
    }

    /**
     * This method retrieves the highscore int from the saved preferences of the
     * game.
     * @return the highscore value.
     */
    private int getGameHighScore(){
        SharedPreferences prefs = getSharedPreferences(GamePreferences.GAME_PREFERENCES_FILENAME,MODE_PRIVATE);
        // HIGHSCORE_KEY is read inside the shared preferences file. It yields 0 when nothing
        // has been saved yet.
        return prefs.getInt(GamePreferences.HIGHSCORE_KEY,0);
    }

}
