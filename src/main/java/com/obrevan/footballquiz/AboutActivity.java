/*
 * Shows the about screen: the app version read from the package manager, the number of quiz
 * questions for the device language, and buttons that open a store search for more games or the
 * privacy policy screen. onCreate must bind the two text views before getGameInfo runs, because
 * that method writes into them. The back button returns to the title screen.
 */
package com.obrevan.footballquiz;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import java.util.Locale;

public class AboutActivity extends Activity implements View.OnClickListener {
    private TextView versionNameTV, totalQuestionsTv;
    private Button moreGamesBtn, privacyPolicyBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /*Make Full Screen
        * 1st line removes the title bar
        * 2nd line hides the status bar
         */
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature must run before setContentView, or the framework throws when the
        // feature is requested after content is added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_about);
        versionNameTV = findViewById(R.id.aboutActGameVersionTxt);
        totalQuestionsTv = findViewById(R.id.aboutActGameTotalQuestionsTxt);

        moreGamesBtn = findViewById(R.id.aboutActMoreGamesBtn);
        moreGamesBtn.setOnClickListener(this);

        privacyPolicyBtn = findViewById(R.id.aboutActPrivacyPolicyBtn);
        privacyPolicyBtn.setOnClickListener(this);

        // Runs last because it needs versionNameTV and totalQuestionsTv already found.
        getGameInfo();
    }

    //Click on Android Back Button
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, GameTitleActivity.class);
        // With CLEAR_TOP, an existing title screen in the task is brought forward and the
        // activities above it are closed, so no second copy is stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aboutActMoreGamesBtn:
                Intent moreGamesIntent = new Intent(Intent.ACTION_VIEW);
                // The market scheme hands the search to a store app that handles it.
                moreGamesIntent.setData(Uri.parse("market://search?q=pub:Example+Developer"));
                startActivity(moreGamesIntent);
                break;
            case R.id.aboutActPrivacyPolicyBtn:
                startActivity(new Intent(this, PrivacyPolicyActivity.class));
                break;
        }
    }

    private void getGameInfo(){
        // If the package lookup fails, version stays empty and the label ends with just a trailing
        // space.
        String version = "";
        /*
        Letting the activity class retrieve the versionName from the manifest file
         */
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        versionNameTV.setText(getString(R.string.about_act_game_version_txt) + " " + version);
        totalQuestionsTv.setText(getString(R.string.about_act_game_total_questions_txt)
                + " " + getGameTotalQuestions());
    }

    private int getGameTotalQuestions(){
        // Only the language code "el" selects the Greek set; every other locale counts the English
        // set, the same choice GamePlayActivity makes when it picks its questions.
        Locale currentLocale = getResources().getConfiguration().locale;
        if (currentLocale.getLanguage().equals("el")){
            GameQuestionsGR gameQuestionsGR = new GameQuestionsGR();
            return gameQuestionsGR.getTotalQuestions();
        } else {
            GameQuestionsEN gameQuestionsEN = new GameQuestionsEN();
            return gameQuestionsEN.getTotalQuestions();
        }
    }
}
