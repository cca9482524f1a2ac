/*
 * Robolectric tests of the game over screen, started by an intent that carries the played flag,
 * the score and the correct answers, as if a game had just ended. savedFigures writes the play
 * count, high score and correct-answer record to the game's preferences before the screen is
 * built. The tests read them back after pause to see how the screen merged the finished game into
 * them. The share test takes the screen's CallbackManager by reflection and feeds share results
 * through the shadow activity. OnLineScoreActivityTest also uses savedFigures.
 */
package com.obrevan.footballquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameOverActivityTest {

    @Test
    public void aFinishedGameIsShownSavedOnPauseAndLeadsOn() {
        // Before the game: 5 games played, high score 300, record of 4 correct answers.
        SharedPreferences prefs = savedFigures(5, 300, 4);
        ActivityController<GameOverActivity> controller = finishedGame(450, 7).setup();
        Activity activity = controller.get();

        // 450 beats the saved 300, so the record text is shown, and the high score already reads
        // 450 before anything is saved.
        assertEquals("New record! 450", text(activity, R.id.gameOverActGameScoreTV));
        assertEquals("High score: 450", text(activity, R.id.gameOverActHighScoreTV));
        // The share text already uses the new 450 rather than the saved 300.
        activity.findViewById(R.id.gameOverFBShareBtn).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT)
                .startsWith("My high score in Football Quiz is 450!"));

        // The figures are saved on pause: played goes from 5 to 6, and both records take the
        // larger values, 450 and 7.
        controller.pause();
        assertEquals(6, prefs.getInt(GamePreferences.TOTAL_PLAYED_TIMES_KEY, 0));
        assertEquals(450, prefs.getInt(GamePreferences.HIGHSCORE_KEY, 0));
        assertEquals(7, prefs.getInt(GamePreferences.CORRECT_ANS_RECORD_KEY, 0));

        activity.findViewById(R.id.gameOverActRestartGameBtn).performClick();
        assertEquals(GamePlayActivity.class.getName(), nextScreen(activity));
        activity.findViewById(R.id.gameOverActLeaderboardsBtn).performClick();
        assertEquals(OnLineScoreActivity.class.getName(), nextScreen(activity));
        // Back from game over leads to the title screen.
        activity.onBackPressed();
        assertEquals(GameTitleActivity.class.getName(), nextScreen(activity));
    }

    @Test
    public void aGameIsCountedOnceAndLowerFiguresLeaveTheRecords() {
        SharedPreferences prefs = savedFigures(5, 300, 4);
        ActivityController<GameOverActivity> controller = finishedGame(100, 2).setup();

        // 100 is below the saved 300, so the plain score text is shown instead of the record text.
        assertEquals("Your score: 100", text(controller.get(), R.id.gameOverActGameScoreTV));
        // Two pauses with a resume between them must count the game only once: played ends at 6,
        // not 7. 300 and 4 stay because 100 and 2 are lower.
        controller.pause().resume().pause();

        assertEquals(6, prefs.getInt(GamePreferences.TOTAL_PLAYED_TIMES_KEY, 0));
        assertEquals(300, prefs.getInt(GamePreferences.HIGHSCORE_KEY, 0));
        assertEquals(4, prefs.getInt(GamePreferences.CORRECT_ANS_RECORD_KEY, 0));
    }

    @Test
    public void theShareButtonSharesTheHighScoreAndItsResultReachesTheCallback() {
        savedFigures(5, 300, 4);
        Activity activity = finishedGame(100, 2).setup().get();
        List<String> outcomes = new ArrayList<>();
        // The manager is read from the private field fbCallbackManager, so renaming that field
        // breaks this test.
        CallbackManager callbackManager = ReflectionHelpers.getField(activity, "fbCallbackManager");

        activity.findViewById(R.id.gameOverFBShareBtn).performClick();
        // The share is started for a result, and its request code is the key the callback is
        // registered under.
        ShadowActivity.IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
        // Takes the place of the activity's own callback, whose bodies are empty, to see what reaches it.
        callbackManager.registerCallback(share.requestCode, recorder(outcomes));

        assertEquals(Intent.ACTION_SEND, share.intent.getAction());
        // The shared text is the saved high score of 300, not this game's 100.
        assertEquals("My high score in Football Quiz is 300! Can you beat it? "
                        + "https://play.google.com/store/apps/details?id=com.example.footballquiz",
                share.intent.getStringExtra(Intent.EXTRA_TEXT));
        // receiveResult delivers the results to the activity's onActivityResult. Getting success
        // and then cancel shows that the screen passes both results on to the callback manager.
        shadowOf(activity).receiveResult(share.intent, Activity.RESULT_OK, null);
        shadowOf(activity).receiveResult(share.intent, Activity.RESULT_CANCELED, null);
        assertEquals(List.of("success", "cancel"), outcomes);
    }

    /**
     * commit writes synchronously, so the values are in place before the activity is built. The
     * same preferences object is returned so callers can read what the screen saved.
     */
    static SharedPreferences savedFigures(int played, int highScore, int correctAnswers) {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(
                GamePreferences.GAME_PREFERENCES_FILENAME, Context.MODE_PRIVATE);
        prefs.edit().putInt(GamePreferences.TOTAL_PLAYED_TIMES_KEY, played)
                .putInt(GamePreferences.HIGHSCORE_KEY, highScore)
                .putInt(GamePreferences.CORRECT_ANS_RECORD_KEY, correctAnswers).commit();
        return prefs;
    }

    /**
     * Returns the controller without starting it, so each test chooses how far to drive the
     * lifecycle.
     */
    private static ActivityController<GameOverActivity> finishedGame(int score, int correctAnswers) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameOverActivity.class)
                .putExtra(GamePreferences.GAME_IS_PLAYED, true)
                .putExtra(GamePreferences.GAME_SCORE_EXTRA, score)
                .putExtra(GamePreferences.GAME_CORRECT_ANSWERS_EXTRA, correctAnswers);
        return Robolectric.buildActivity(GameOverActivity.class, intent);
    }

    /**
     * Appends each outcome's name in the order it arrives, so a test can check both which
     * callbacks ran and their order.
     */
    private static FacebookCallback<Sharer.Result> recorder(List<String> outcomes) {
        return new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                outcomes.add("success");
            }

            @Override
            public void onCancel() {
                outcomes.add("cancel");
            }

            @Override
            public void onError(FacebookException error) {
                outcomes.add("error");
            }
        };
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Class name of the next recorded started activity. Throws a NullPointerException if nothing
     * was started.
     */
    private static String nextScreen(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }
}
