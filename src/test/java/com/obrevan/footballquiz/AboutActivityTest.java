/*
 * Robolectric tests of the about and privacy policy screens. Each test builds the activity through
 * setup, reads the shown texts and clicks buttons, then checks the intents the shadow activity
 * recorded. The Greek case runs under the "el" resource qualifier, so the count it expects comes
 * from the Greek bank. Going back is checked by assertBackTo, which expects the parent screen to
 * be started with CLEAR_TOP set.
 */
package com.obrevan.footballquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void aboutShowsVersionAndQuestionCountAndOpensItsLinks() {
        Activity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("Version: 1.0", text(activity, R.id.aboutActGameVersionTxt));
        // The expected count comes from a fresh GameQuestionsEN, so the test follows the size of
        // the English bank rather than a fixed number.
        assertEquals("Questions: " + new GameQuestionsEN().getTotalQuestions(),
                text(activity, R.id.aboutActGameTotalQuestionsTxt));

        activity.findViewById(R.id.aboutActMoreGamesBtn).performClick();
        // Each getNextStartedActivity takes the oldest recorded intent off the list, so the checks
        // must follow the order of the clicks.
        Intent moreGames = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, moreGames.getAction());
        assertEquals("market://search?q=pub:Example+Developer", moreGames.getDataString());
        activity.findViewById(R.id.aboutActPrivacyPolicyBtn).performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.onBackPressed();
        assertBackTo(activity, GameTitleActivity.class);
    }

    @Test
    @Config(qualifiers = "el")
    public void aboutCountsTheGreekBankForGreekPlayers() {
        Activity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Under the el qualifier the screen must count the Greek bank, not the English one.
        assertEquals("Questions: " + new GameQuestionsGR().getTotalQuestions(),
                text(activity, R.id.aboutActGameTotalQuestionsTxt));
    }

    @Test
    public void privacyPolicyLoadsThePageAndGoesBackToAbout() {
        Activity activity = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.privacyPolicyActWebView);
        // Nothing is fetched; the shadow only records the last URL passed to loadUrl.
        assertEquals("https://football-quiz.example/privacy-policy", shadowOf(webView).getLastLoadedUrl());

        activity.onBackPressed();
        // Back must both finish the privacy screen and start the about screen again.
        assertTrue(activity.isFinishing());
        assertBackTo(activity, AboutActivity.class);
    }

    /**
     * Only the CLEAR_TOP bit is compared, by masking, so other flags on the intent do not fail the
     * check.
     */
    private static void assertBackTo(Activity activity, Class<?> screen) {
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), back.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    /**
     * The id must name a TextView in the activity's layout, or the cast or a null view throws.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
