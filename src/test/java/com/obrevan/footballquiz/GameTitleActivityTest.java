/*
 * Robolectric test of the title screen: it saves a high score, checks that the app's launch intent
 * targets this activity, builds the screen from that intent, and clicks each button to see which
 * screen it opens.
 */
package com.obrevan.footballquiz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameTitleActivityTest {

    @Test
    public void launcherShowsTheSavedHighScoreAndOpensEachScreen() {
        Context context = RuntimeEnvironment.getApplication();
        // Committed before the screen is built, so the title must show 1250.
        context.getSharedPreferences(GamePreferences.GAME_PREFERENCES_FILENAME, Context.MODE_PRIVATE)
                .edit().putInt(GamePreferences.HIGHSCORE_KEY, 1250).commit();
        // The launch intent is resolved from the manifest's launcher entry, which must point at
        // the title screen.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(GameTitleActivity.class.getName(), launch.getComponent().getClassName());

        Activity activity = Robolectric.buildActivity(GameTitleActivity.class, launch).setup().get();

        assertEquals("High score: 1250",
                ((TextView) activity.findViewById(R.id.gameTitleActHighScoreTV)).getText().toString());
        assertOpens(activity, R.id.gameTitleActStartGameBtn, GamePlayActivity.class);
        assertOpens(activity, R.id.gameTitleActLeaderboardsBtn, OnLineScoreActivity.class);
        assertOpens(activity, R.id.gameTitleActAboutBtn, AboutActivity.class);
    }

    /**
     * The clicks run in turn on one activity, and each takes the oldest recorded intent, so an
     * extra start from one click would break the next check.
     */
    private static void assertOpens(Activity activity, int buttonId, Class<?> screen) {
        activity.findViewById(buttonId).performClick();
        assertEquals(screen.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
