/*
 * Robolectric tests of the play screen. answer reads the current question through reflection and
 * clicks a right or wrong button, and time passes by idling the main looper, which runs the
 * screen's countdown and its delayed steps. Together these drive scoring, the four tries, the
 * time-out, the bonus try after ten right answers in a row, the Greek bank and the end of the game
 * at its last question. The last test checks GameQuestionsEN on its own: its sized constructor and
 * that its texts contain no Greek.
 */
package com.obrevan.footballquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class GamePlayActivityTest {
    /**
     * The order answer tries the buttons in: it clicks the first one whose label matches, or fails
     * to match, the right answer.
     */
    private static final int[] ANSWER_BUTTONS = {R.id.gamePlayActAnsA_Btn, R.id.gamePlayActAnsB_Btn,
            R.id.gamePlayActAnsC_Btn, R.id.gamePlayActAnsD_Btn};

    @Test
    public void rightAndWrongAnswersScoreAndCostTriesUntilGameOver() {
        Activity activity = Robolectric.buildActivity(GamePlayActivity.class).setup().get();
        int total = new GameQuestionsEN().getTotalQuestions();
        // The fourth answer button must have a height and end inside the window, which shows that
        // all four answers fit on the default test screen.
        Button lastAnswer = activity.findViewById(R.id.gamePlayActAnsD_Btn);
        int[] at = new int[2];
        lastAnswer.getLocationInWindow(at);
        assertTrue(lastAnswer.getHeight() > 0
                && at[1] + lastAnswer.getHeight() <= activity.getWindow().getDecorView().getHeight());
        assertEquals("Score: 0", text(activity, R.id.gamePlayActScoreTV));
        assertEquals("x 4", text(activity, R.id.gamePlayActPlayerTriesTV));
        assertEquals("Question 1/" + total, text(activity, R.id.gamePlayActQuestionNumTV));
        String firstQuestion = text(activity, R.id.gamePlayActQuestionTV);

        // The timer shows whole seconds and is read just before the click, with no time passing in
        // between. A right answer then scores ten points per second left; for example, 25 left
        // gives "Score: 250".
        int seconds = Integer.parseInt(text(activity, R.id.gamePlayActTimerTV));
        answer(activity, true);
        assertEquals("Score: " + 10 * seconds, text(activity, R.id.gamePlayActScoreTV));
        assertEquals("x 4", text(activity, R.id.gamePlayActPlayerTriesTV));
        assertEquals("Question 2/" + total, text(activity, R.id.gamePlayActQuestionNumTV));
        assertNotEquals(firstQuestion, text(activity, R.id.gamePlayActQuestionTV));

        // A wrong answer keeps the score and costs one try, 4 to 3, and play goes on to question
        // 3.
        answer(activity, false);
        assertEquals("Score: " + 10 * seconds, text(activity, R.id.gamePlayActScoreTV));
        assertEquals("x 3", text(activity, R.id.gamePlayActPlayerTriesTV));
        assertEquals("Question 3/" + total, text(activity, R.id.gamePlayActQuestionNumTV));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Three more misses take the tries from 3 to 0, which ends the game.
        answer(activity, false);
        answer(activity, false);
        answer(activity, false);
        assertEquals("x 0", text(activity, R.id.gamePlayActPlayerTriesTV));
        Intent gameOver = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameOverActivity.class.getName(), gameOver.getComponent().getClassName());
        assertTrue(gameOver.getBooleanExtra(GamePreferences.GAME_IS_PLAYED, false));
        // The game over intent carries the single right answer's score and a count of 1.
        assertEquals(10 * seconds, gameOver.getIntExtra(GamePreferences.GAME_SCORE_EXTRA, -1));
        assertEquals(1, gameOver.getIntExtra(GamePreferences.GAME_CORRECT_ANSWERS_EXTRA, -1));

        activity.onBackPressed();
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameTitleActivity.class.getName(), back.getComponent().getClassName());
        // Only the CLEAR_TOP bit is compared, by masking, so other flags do not fail the check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Test
    public void aTimeoutCostsATryAndBringsTheNextQuestion() {
        Activity activity = Robolectric.buildActivity(GamePlayActivity.class).setup().get();
        String firstQuestion = text(activity, R.id.gamePlayActQuestionTV);

        // 30 idle seconds leave the tries at 4, and 2 more cost one, so the time-out and its move
        // to the next question fall within that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("x 4", text(activity, R.id.gamePlayActPlayerTriesTV));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals("x 3", text(activity, R.id.gamePlayActPlayerTriesTV));
        // Only the end of the text is checked, question 2 of the English total.
        assertTrue(text(activity, R.id.gamePlayActQuestionNumTV).endsWith(" 2/" + new GameQuestionsEN().getTotalQuestions()));
        assertNotEquals(firstQuestion, text(activity, R.id.gamePlayActQuestionTV));
        // A time-out scores nothing.
        assertEquals("Score: 0", text(activity, R.id.gamePlayActScoreTV));
    }

    @Test
    public void tenRightAnswersInARowBringATryBackUpToFour() {
        Activity activity = Robolectric.buildActivity(GamePlayActivity.class).setup().get();
        // The pool is read from the private field soundPool. notifyResourceLoaded tells the pool's
        // load listener that the ping sound loaded, as a device would.
        SoundPool soundPool = ReflectionHelpers.getField(activity, "soundPool");
        shadowOf(soundPool).notifyResourceLoaded(R.raw.ping, true);
        // Letting one question time out drops the tries to 3, which leaves room for the bonus try
        // to show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(32));
        assertEquals("x 3", text(activity, R.id.gamePlayActPlayerTriesTV));

        // Nine right answers in a row give no try back and play no ping.
        for (int i = 0; i < 9; i++) {
            answer(activity, true);
        }
        assertEquals("x 3", text(activity, R.id.gamePlayActPlayerTriesTV));
        assertFalse(shadowOf(soundPool).wasResourcePlayed(R.raw.ping));
        // The tenth in a row brings the tries back to 4 and plays the ping.
        answer(activity, true);
        assertEquals("x 4", text(activity, R.id.gamePlayActPlayerTriesTV));
        assertTrue(shadowOf(soundPool).wasResourcePlayed(R.raw.ping));

        // Ten more in a row do not go past 4.
        for (int i = 0; i < 10; i++) {
            answer(activity, true);
        }
        assertEquals("x 4", text(activity, R.id.gamePlayActPlayerTriesTV));
    }

    @Test
    @Config(qualifiers = "el")
    public void greekPlayersGetTheGreekBankAndItsQuestionLimitEndsTheGame() {
        Activity activity = Robolectric.buildActivity(GamePlayActivity.class).setup().get();
        // A separate GameQuestionsGR is walked through all of its questions to collect their
        // texts. The screen's questions can then be checked against this set whatever order they
        // come in.
        GameQuestionsGR greek = new GameQuestionsGR();
        int total = greek.getTotalQuestions();
        Set<String> greekQuestions = new HashSet<>();
        for (int i = 0; i < total; i++) {
            greekQuestions.add(greek.nextQuestion()[0]);
        }

        // Every question is answered right, and no screen may start before the last one. After the
        // last, the counter reads total/total and game over reports total right answers.
        for (int shown = 1; shown <= total; shown++) {
            assertTrue(greekQuestions.contains(text(activity, R.id.gamePlayActQuestionTV)));
            assertNull(shadowOf(activity).getNextStartedActivity());
            answer(activity, true);
        }

        assertEquals("Question " + total + "/" + total, text(activity, R.id.gamePlayActQuestionNumTV));
        Intent gameOver = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameOverActivity.class.getName(), gameOver.getComponent().getClassName());
        assertEquals(total, gameOver.getIntExtra(GamePreferences.GAME_CORRECT_ANSWERS_EXTRA, -1));
    }

    @Test
    public void theSizedEnglishBankTakesOnlyTheFirstRowsAndNoMoreThanTheTable() {
        // A size of 3 takes the first three rows of the table. They are compared as a set, so
        // their order does not matter.
        GameQuestionsEN firstThree = new GameQuestionsEN(3);
        assertEquals(3, firstThree.getTotalQuestions());
        Set<String> questions = new HashSet<>();
        for (int i = 0; i < 3; i++) {
            questions.add(firstThree.nextQuestion()[0]);
        }
        assertEquals(Set.of("When was FIFA founded?",
                "In which country are the headquarters of FIFA located?",
                "How long is the goalkeeper allowed to hold the ball?"), questions);

        GameQuestionsEN english = new GameQuestionsEN();
        int tableSize = english.getTotalQuestions();
        // A size 100 beyond the table is capped at the table's size.
        assertEquals(tableSize, new GameQuestionsEN(tableSize + 100).getTotalQuestions());
        for (int i = 0; i < tableSize; i++) {
            for (String text : english.nextQuestion()) {
                // The failing text is passed as the assertion message. \p{InGreek} matches any
                // character of the Greek Unicode block.
                assertFalse(text, text.matches(".*\\p{InGreek}.*"));
            }
        }
    }

    /**
     * The id must name a TextView in the activity's layout, or the cast or a null view throws.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // Clicks the right answer, or a wrong one, and waits for the blinks and the next question.
    private static void answer(Activity activity, boolean right) {
        // Reads the private field curQuestion. Index 5 holds the right answer's text, which is
        // matched against each button's label.
        String[] question = ReflectionHelpers.getField(activity, "curQuestion");
        for (int id : ANSWER_BUTTONS) {
            Button button = activity.findViewById(id);
            // Comparing the match with right picks a matching button for a right answer and the
            // first non-matching one for a wrong answer.
            if (button.getText().toString().equals(question[5]) == right) {
                button.performClick();
                break;
            }
        }
        // Two idle seconds cover the blinks and the switch to the next question, so every call
        // leaves the screen on a fresh question.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
