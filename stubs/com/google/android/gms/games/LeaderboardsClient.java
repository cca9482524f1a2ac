// Stand-in for Google Play Games: keeps each account's best score on each leaderboard in this
// process, and gives an Intent for the leaderboard screen that carries what it shows.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardsClient {
    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
    public static final String EXTRA_LEADERBOARD_ID = "leaderboard_id";
    public static final String EXTRA_TIME_SPAN = "time_span";
    public static final String EXTRA_BEST_SCORE = "best_score";

    private static final Map<String, Map<String, Long>> BEST_SCORES = new HashMap<>();

    private final Map<String, Long> bestScores;

    LeaderboardsClient(String accountName) {
        bestScores = BEST_SCORES.computeIfAbsent(accountName, name -> new HashMap<>());
    }

    public void submitScore(String leaderboardId, long score) {
        bestScores.merge(leaderboardId, score, Math::max);
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId, int timeSpan) {
        Intent intent = new Intent(ACTION_SHOW_LEADERBOARD)
                .putExtra(EXTRA_LEADERBOARD_ID, leaderboardId)
                .putExtra(EXTRA_TIME_SPAN, timeSpan);
        if (bestScores.containsKey(leaderboardId)) {
            intent.putExtra(EXTRA_BEST_SCORE, (long) bestScores.get(leaderboardId));
        }
        return new Task<>(intent, null);
    }
}
