// Stand-in for Play Games Services v2 (sign-in and a game server, not served here): only what the game calls.
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PlayersClient {
    public Task<Player> getCurrentPlayer() {
        if (!PlayGames.signedIn) {
            return Tasks.forException(new IllegalStateException("not signed in"));
        }
        return Tasks.forResult(PlayGames.account);
    }
}
