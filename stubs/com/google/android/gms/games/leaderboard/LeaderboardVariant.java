// Stand-in for Play Games Services v2 (sign-in and a game server, not served here): only what the game calls.
package com.google.android.gms.games.leaderboard;

public final class LeaderboardVariant {
    public static final int TIME_SPAN_ALL_TIME = 2;
    public static final int COLLECTION_PUBLIC = 0;
}
