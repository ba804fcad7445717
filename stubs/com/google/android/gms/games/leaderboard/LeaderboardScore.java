// Stand-in for Play Games Services v2 (sign-in and a game server, not served here): only what the game calls.
package com.google.android.gms.games.leaderboard;

public class LeaderboardScore {
    private final long rank;

    public LeaderboardScore(long rank) {
        this.rank = rank;
    }

    public long getRank() {
        return rank;
    }
}
