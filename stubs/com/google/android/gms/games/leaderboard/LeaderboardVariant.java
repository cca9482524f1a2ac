// Stand-in for Google Play Games: leaderboard time spans.
package com.google.android.gms.games.leaderboard;

public interface LeaderboardVariant {
    int TIME_SPAN_ALL_TIME = 2;
}
