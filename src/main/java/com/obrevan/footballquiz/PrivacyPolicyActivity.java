/*
 * Shows the privacy policy web page in a WebView; pressing back leaves this screen and brings up
 * the About screen.
 */
package com.obrevan.footballquiz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

public class PrivacyPolicyActivity extends Activity {

    private WebView privacyPolicyWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        privacyPolicyWebView = findViewById(R.id.privacyPolicyActWebView);
        privacyPolicyWebView.loadUrl("https://football-quiz.example/privacy-policy");
    }

    @Override
    public void onBackPressed() {
        // The default handling finishes this activity before the About screen is started.
        super.onBackPressed();

        // Start About activity.
        Intent intentForBack = new Intent(this, AboutActivity.class);
        // ensures the previous activities closed.
        intentForBack.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing About screen in the task
        // instead of stacking another one.
        startActivity(intentForBack);
    }
}
