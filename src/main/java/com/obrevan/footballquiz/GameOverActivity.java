package com.obrevan.footballquiz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareButton;

/**
 * Shows the finished game's results. Saves the played count, high score and correct-answer record
 * each time the screen pauses.
 */
public class GameOverActivity extends Activity implements View.OnClickListener{
    //Views
    private Button restartGameBtn, leaderboardsBtn;
    private TextView scoreTextView, highScoreTextView;
    private ShareButton fbShareBtn;
    private ShareLinkContent fbShareLinkContent;

    private SharedPreferences prefs;
    private CallbackManager fbCallbackManager;

    /**
     * Holds the stored value from before this game. onPause writes a higher score to preferences
     * but never raises this field.
     */
    private int highscore = 0; //The highest score acquired by the player
    //These two variables below will obtain the values from GamePlayActivity
    private int gameScore = 0;
    private int gameCorrectAnswers = 0;
    //Keep the highest number of correct answers
    private int correctAnswersRecord = 0;
    //Used to check if the user played a game
    //This used with playedTimes variable
    private boolean isGamePlayed = false;
    private int playedTimes = 0; //Used to check how many times the game has been played

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialised before setContentView, because the layout inflates a Facebook ShareButton.
        FacebookSdk.sdkInitialize(this.getApplicationContext());
        fbCallbackManager = CallbackManager.Factory.create();

        //For fullscreen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Statistics are loaded right after this and before any label is set, since the score
        // label compares gameScore with the stored highscore.
        setContentView(R.layout.activity_game_over);

        //Retrieve all saved game data(e.g highscore,correct answers)
        loadGameStatistics();

        //Game score
        scoreTextView = findViewById(R.id.gameOverActGameScoreTV);
        //Check if player score greater than high score and show new record tv message
        scoreTextView.setText((gameScore > highscore) ?
                getString(R.string.game_over_act_new_record_score_tv_txt) + " " + gameScore
                : getString(R.string.game_over_act_score_tv_txt) + " " + gameScore);

        //Re-play Button
        restartGameBtn = findViewById(R.id.gameOverActRestartGameBtn);
        restartGameBtn.setOnClickListener(this);

        //Leaderboards Button
        leaderboardsBtn = findViewById(R.id.gameOverActLeaderboardsBtn);
        leaderboardsBtn.setOnClickListener(this);

        //Highscore TextView
        highScoreTextView = findViewById(R.id.gameOverActHighScoreTV);
        highScoreTextView.setText(getString(R.string.game_over_act_highscore_tv_txt) + " " + Math.max(highscore, gameScore));

        //Facebook Share Button
        fbShareBtn = findViewById(R.id.gameOverFBShareBtn);
        fbShareLinkContent = getFbShareLinkContent();
        fbShareBtn.setShareContent(fbShareLinkContent);

        //Facebook Share Button Callback Manager
        fbShareBtn.registerCallback(fbCallbackManager, new FacebookCallback<Sharer.Result>() {
            // Share outcomes do not change any game state; the callback only completes the
            // registration.
            @Override
            public void onSuccess(Sharer.Result result) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gameOverActRestartGameBtn:
                startActivity(new Intent(this, GamePlayActivity.class));
                break;

            case R.id.gameOverActLeaderboardsBtn:
                startActivity(new Intent(this, OnLineScoreActivity.class));
                break;
        }
    }

    //Click on Android Back Button
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, GameTitleActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The flag is cleared after counting, so later pauses of this same screen do not count the
        // game again. Example: 5 stored plays become 6.
        if (isGamePlayed){
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(GamePreferences.TOTAL_PLAYED_TIMES_KEY, ++playedTimes);
            editor.commit();
            //Count this game only once
            isGamePlayed = false;
        }
        //Record player score as highscore
        if(gameScore > highscore){
            // Compared with the value read in onCreate. Because the field is not updated, each
            // later pause writes the same score again.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(GamePreferences.HIGHSCORE_KEY, gameScore);
            editor.commit();
        }
        //Record correct answers
        if(gameCorrectAnswers > correctAnswersRecord) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(GamePreferences.CORRECT_ANS_RECORD_KEY, gameCorrectAnswers);
            editor.commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so the callback registered on the ShareButton receives the outcome of
        // the share dialog.
        fbCallbackManager.onActivityResult(requestCode,resultCode,data);
    }

    private void loadGameStatistics(){
        // The launching Intent must carry extras: getExtras() returns null when none were put, and
        // the calls below would throw. A missing key alone reads as false or 0.
        prefs = getSharedPreferences(GamePreferences.GAME_PREFERENCES_FILENAME,Context.MODE_PRIVATE);
        playedTimes = prefs.getInt(GamePreferences.TOTAL_PLAYED_TIMES_KEY, 0);
        highscore = prefs.getInt(GamePreferences.HIGHSCORE_KEY, 0);
        correctAnswersRecord = prefs.getInt(GamePreferences.CORRECT_ANS_RECORD_KEY, 0);
        //Obtain the data from the previous Activity(finished game)
        isGamePlayed = getIntent().getExtras().getBoolean(GamePreferences.GAME_IS_PLAYED);
        gameScore = getIntent().getExtras().getInt(GamePreferences.GAME_SCORE_EXTRA);
        gameCorrectAnswers = getIntent().getExtras().getInt(GamePreferences.GAME_CORRECT_ANSWERS_EXTRA);
    }

    private ShareLinkContent getFbShareLinkContent(){
        // Quote text is start + " " + highscore + "! " + end, e.g. "... 250! ...", using the
        // higher of the highscore loaded from preferences and this game's score.
        return new ShareLinkContent.Builder()
                .setQuote(getString(R.string.fb_share_quote_msg_start) + " " + Math.max(highscore, gameScore)
                + "! " + getString(R.string.fb_share_quote_msg_end))
                .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.example.footballquiz"))
                .build();
    }
}
