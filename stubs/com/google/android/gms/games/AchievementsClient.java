// Stand-in for Play Games Services v2 (sign-in and a game server, not served here): only what the game calls.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AchievementsClient {
    /** The achievements' state, as the game server keeps it. */
    public static final Set<String> unlocked = new HashSet<>();
    public static final Map<String, Integer> steps = new HashMap<>();

    public void unlock(String id) {
        unlocked.add(id);
    }

    public void increment(String id, int numSteps) {
        // Steps add with no cap or unlock here, unlike Play Games, which unlocks at the total.
        steps.merge(id, numSteps, Integer::sum);
    }

    public Task<Intent> getAchievementsIntent() {
        return Tasks.forResult(new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS"));
    }
}
