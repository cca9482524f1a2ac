/*
 * Robolectric tests of the online score screen. In onCreate the screen starts a Google sign-in for
 * a result, and once an account comes back it uses the Play Games clients to open the leaderboard
 * and the achievements. signIn answers that pending request. unlockedOnAchievementsTap clicks the
 * achievements button and reads the unlocked ids from the started intent, which is how the tests
 * see what the screen unlocked. The figures come from GameOverActivityTest.savedFigures.
 * Achievement state is held both in the preferences and in GamePreferences fields, so a test sets
 * both where it matters.
 */
package com.obrevan.footballquiz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class OnLineScoreActivityTest {
    /**
     * The request code the screen's sign-in must use; signIn fails on any other.
     */
    private static final int RC_SIGN_IN = 9001;

    @Test
    public void signedInPlayersSubmitTheHighScoreAndSeeTheirAchievements() {
        // 60 games played, high score 30, record of 12 correct answers.
        GameOverActivityTest.savedFigures(60, 30, 12);
        ActivityController<OnLineScoreActivity> controller = Robolectric.buildActivity(OnLineScoreActivity.class).setup();
        Activity activity = controller.get();
        assertEquals("High score: 30", text(activity, R.id.onLineScoreActHighScoreTV));
        assertEquals("Most correct answers: 12", text(activity, R.id.onLineScoreActCorrectAnsRecordTV));

        signIn(activity, "job@example.com");
        activity.findViewById(R.id.onLineScoreActLeaderboardsBtn).performClick();
        Intent board = shadowOf(activity).getNextStartedActivity();
        assertEquals(LeaderboardsClient.ACTION_SHOW_LEADERBOARD, board.getAction());
        // The leaderboard intent carries the board id, the all-time span, and the saved high score
        // of 30 as the best score.
        assertEquals(activity.getString(R.string.google_play_leaderboard_id),
                board.getStringExtra(LeaderboardsClient.EXTRA_LEADERBOARD_ID));
        assertEquals(LeaderboardVariant.TIME_SPAN_ALL_TIME, board.getIntExtra(LeaderboardsClient.EXTRA_TIME_SPAN, -1));
        assertEquals(30L, board.getLongExtra(LeaderboardsClient.EXTRA_BEST_SCORE, -1));

        // With these figures, exactly these three ids must be unlocked, in this order.
        assertArrayEquals(new String[]{activity.getString(R.string.answer_10_questions_achievement_id),
                        activity.getString(R.string.answer_25_questions_achievement_id),
                        activity.getString(R.string.play_50_times_achievement_id)},
                unlockedOnAchievementsTap(activity));

        // After destroy no account is left signed in.
        controller.pause().stop().destroy();
        assertNull(GoogleSignIn.getLastSignedInAccount(activity));
    }

    @Test
    public void eachTierUnlocksOnceAndItsFlagOutlivesTheScreen() {
        // 300 games, high score 120, record 40. The 250-game flag is saved as already unlocked
        // beforehand.
        SharedPreferences prefs = GameOverActivityTest.savedFigures(300, 120, 40);
        prefs.edit().putBoolean(GamePreferences.ACHIEVEMENT_250_GAMES, true).commit();
        ActivityController<OnLineScoreActivity> first = Robolectric.buildActivity(OnLineScoreActivity.class).setup();
        signIn(first.get(), "tiers@example.com");

        // The ids must match in this exact order; the 250-game id is absent because its flag was
        // already saved.
        assertArrayEquals(new String[]{first.get().getString(R.string.answer_10_questions_achievement_id),
                        first.get().getString(R.string.answer_100_questions_achievement_id),
                        first.get().getString(R.string.answer_25_questions_achievement_id),
                        first.get().getString(R.string.answer_50_questions_achievement_id),
                        first.get().getString(R.string.play_50_times_achievement_id)},
                unlockedOnAchievementsTap(first.get()));
        first.pause().stop().destroy();
        // The 100-answer unlock has been written to the preferences by the time the screen is
        // gone.
        assertTrue(prefs.getBoolean(GamePreferences.ACHIEVEMENT_100_ANSWERS, false));

        // Cleared in memory, so only the saved flag, read back by the new screen, can stop the unlock.
        GamePreferences.isAchievement100AnswersUnlocked = false;
        ActivityController<OnLineScoreActivity> second = Robolectric.buildActivity(OnLineScoreActivity.class).setup();
        signIn(second.get(), "another@example.com");
        // An empty array means no tier is unlocked a second time.
        assertArrayEquals(new String[0], unlockedOnAchievementsTap(second.get()));
        second.pause().stop().destroy();
    }

    @Test
    public void aCancelledSignInShowsTheFailureAndTapsWithoutClientsDoNothing() {
        Activity activity = Robolectric.buildActivity(OnLineScoreActivity.class).setup().get();
        // The sign-in from onCreate is cancelled instead of answered.
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();

        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        // The failure is shown in a framework dialog, which ShadowAlertDialog finds as the latest
        // one.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.google_play_sigh_in_failure),
                shadowOf(dialog).getMessage().toString());

        // Clearing the recorded starts makes the check below see only what the two taps start.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.onLineScoreActLeaderboardsBtn).performClick();
        activity.findViewById(R.id.onLineScoreActAchievementsBtn).performClick();
        // With no clients, both taps start nothing and do not throw.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // An account left signed in by another screen connects this one on resume; cancelling
        // this screen's own picker then clears its clients while the account stays signed in.
        signIn(Robolectric.buildActivity(OnLineScoreActivity.class).setup().get(), "cached@example.com");
        ActivityController<OnLineScoreActivity> cached = Robolectric.buildActivity(OnLineScoreActivity.class).setup();
        Activity disconnected = cached.get();
        ShadowActivity.IntentForResult picker = shadowOf(disconnected).getNextStartedActivityForResult();
        shadowOf(disconnected).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        shadowOf(disconnected).clearNextStartedActivities();
        disconnected.findViewById(R.id.onLineScoreActLeaderboardsBtn).performClick();
        disconnected.findViewById(R.id.onLineScoreActAchievementsBtn).performClick();
        assertNull(shadowOf(disconnected).getNextStartedActivity());
        cached.pause().stop().destroy();
    }

    // Answers the sign-in request that onCreate started with the account picked.
    private static void signIn(Activity activity, String accountName) {
        // Takes the oldest request started for a result, which must be the sign-in from onCreate.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RC_SIGN_IN, request.requestCode);
        // The account name goes back under AccountManager.KEY_ACCOUNT_NAME.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, accountName));
    }

    private static String[] unlockedOnAchievementsTap(Activity activity) {
        // One click per call, and the screen's next start must be the achievements intent.
        activity.findViewById(R.id.onLineScoreActAchievementsBtn).performClick();
        Intent achievements = shadowOf(activity).getNextStartedActivity();
        assertEquals(AchievementsClient.ACTION_SHOW_ACHIEVEMENTS, achievements.getAction());
        // This is null if the screen added no ids, and assertArrayEquals against an empty array
        // then fails, so the screen must send an empty array when nothing is unlocked.
        return achievements.getStringArrayExtra(AchievementsClient.EXTRA_UNLOCKED_IDS);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
