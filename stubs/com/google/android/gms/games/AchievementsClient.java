// Stand-in for Google Play Games: keeps the unlocked achievement ids of each account in this
// process, and gives an Intent for the achievements screen that carries them.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class AchievementsClient {
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
    public static final String EXTRA_UNLOCKED_IDS = "unlocked_ids";

    private static final Map<String, Set<String>> UNLOCKED = new HashMap<>();

    private final Set<String> unlocked;

    AchievementsClient(String accountName) {
        unlocked = UNLOCKED.computeIfAbsent(accountName, name -> new TreeSet<>());
    }

    public void unlock(String id) {
        unlocked.add(id);
    }

    public Task<Intent> getAchievementsIntent() {
        Intent intent = new Intent(ACTION_SHOW_ACHIEVEMENTS)
                .putExtra(EXTRA_UNLOCKED_IDS, unlocked.toArray(new String[0]));
        return new Task<>(intent, null);
    }
}
