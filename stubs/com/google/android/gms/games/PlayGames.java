// Stand-in for Play Games Services v2 (sign-in and a game server, not served here): only what the game calls.
package com.google.android.gms.games;

import android.app.Activity;

/**
 * The device's account is set by a test or run through setAccount; it is signed in once signIn()
 * is called, and stays signed in until setAccount is called again.
 */
public final class PlayGames {
    static Player account;
    static boolean signedIn;

    public static void setAccount(Player player) {
        account = player;
        signedIn = false;
    }

    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        return new GamesSignInClient();
    }

    public static PlayersClient getPlayersClient(Activity activity) {
        return new PlayersClient();
    }

    public static AchievementsClient getAchievementsClient(Activity activity) {
        return new AchievementsClient();
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity) {
        return new LeaderboardsClient();
    }

    public static SnapshotsClient getSnapshotsClient(Activity activity) {
        return new SnapshotsClient();
    }
}
