// Stand-in for Play Games Services v2 (sign-in and a game server, not served here): only what the game calls.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardsClient {
    /** Each board's best score of each player. */
    private static final Map<String, Map<String, Long>> boards = new HashMap<>();

    public void submitScore(String leaderboardId, long score) {
        boards.computeIfAbsent(leaderboardId, id -> new HashMap<>()).merge(PlayGames.account.getPlayerId(), score, Math::max);
    }

    /**
     * Span and collection are ignored: the rank is always all-time among every player, unlike Play
     * Games.
     */
    public Task<AnnotatedData<LeaderboardScore>> loadCurrentPlayerLeaderboardScore(String leaderboardId, int span, int leaderboardCollection) {
        Map<String, Long> scores = boards.getOrDefault(leaderboardId, new HashMap<>());
        Long mine = scores.get(PlayGames.account.getPlayerId());
        if (mine == null) {
            return Tasks.forResult(new AnnotatedData<>(null));
        }
        long rank = 1 + scores.values().stream().filter(s -> s > mine).count();
        return Tasks.forResult(new AnnotatedData<>(new LeaderboardScore(rank)));
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return Tasks.forResult(new Intent("com.google.android.gms.games.SHOW_LEADERBOARD").putExtra("leaderboard_id", leaderboardId));
    }
}
