/*
 * Gathers the names and shared state for the quiz's saved statistics. The string constants are
 * keys: one names the private preferences file, and the others name entries in it. The static
 * flags hold achievement states in memory. The score screen fills them from the file when it
 * starts, sets them as it requests unlocks, and writes them back when it pauses.
 */
package com.obrevan.footballquiz;

public class GamePreferences {
    protected final static String GAME_SCORE_EXTRA = "GAME_SCORE";
    protected final static String GAME_CORRECT_ANSWERS_EXTRA = "GAME_CORRECT_ANSWERS";
    protected final static String GAME_IS_PLAYED = "GAME_IS_PLAYED";
    /**
     * The title screen and the score screen both open this file by this name, so they read the
     * same saved high score.
     */
    protected final static String GAME_PREFERENCES_FILENAME = "F_QUIZ_GAME_PREFERENCES";
    /**
     * This and the next two are keys inside the GAME_PREFERENCES_FILENAME file.
     */
    protected final static String TOTAL_PLAYED_TIMES_KEY = "F_QUIZ_PLAYED_TIMES";
    protected final static String HIGHSCORE_KEY = "F_QUIZ_HIGHSCORE";
    protected final static String CORRECT_ANS_RECORD_KEY = "F_QUIZ_CORRECT_ANS_RECORD";
    protected static int playedTimes;
    protected static int highscore;
    protected static int correctAnswersRecord;

    // achievements related variables.
    // Challenge > 50/250/500/1000/2500 Games, answer 10/25/50/100 questions.
    protected static boolean isAchievement50GamesUnlocked;
    /**
     * Being static, one copy is shared by every screen, and a true flag stops any further unlock
     * request for its tier.
     */
    protected static boolean isAchievement250GamesUnlocked;
    protected static boolean isAchievement500GamesUnlocked;
    protected static boolean isAchievement1000GamesUnlocked;
    protected static boolean isAchievement2500GamesUnlocked;
    protected static boolean isAchievement10AnswersUnlocked;
    protected static boolean isAchievement25AnswersUnlocked;
    protected static boolean isAchievement50AnswersUnlocked;
    protected static boolean isAchievement100AnswersUnlocked;
    /**
     * The text, not the field name, is the stored key, so editing it leaves earlier saved flags
     * unread and they come back false.
     */
    protected final static String ACHIEVEMENT_50_GAMES = "ACHIEVEMENTS_50_GAMES";
    protected final static String ACHIEVEMENT_250_GAMES = "ACHIEVEMENT_250_GAMES";
    protected final static String ACHIEVEMENT_500_GAMES = "ACHIEVEMENT_500_GAMES";
    protected final static String ACHIEVEMENT_1000_GAMES = "ACHIEVEMENT_1000_GAMES";
    protected final static String ACHIEVEMENT_2500_GAMES = "ACHIEVEMENT_2500_GAMES";
    protected final static String ACHIEVEMENT_10_ANSWERS = "ACHIEVEMENT_10_ANSWERS";
    protected final static String ACHIEVEMENT_25_ANSWERS = "ACHIEVEMENT_25_ANSWERS";
    protected final static String ACHIEVEMENT_50_ANSWERS = "ACHIEVEMENT_50_ANSWERS";
    protected final static String ACHIEVEMENT_100_ANSWERS = "ACHIEVEMENT_100_ANSWERS";
}
