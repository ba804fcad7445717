// Stand-in for Play Games Services v2 (sign-in and a game server, not served here): only what the game calls.
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GamesSignInClient {
    public Task<AuthenticationResult> isAuthenticated() {
        return Tasks.forResult(new AuthenticationResult(PlayGames.signedIn));
    }

    public Task<AuthenticationResult> signIn() {
        PlayGames.signedIn = PlayGames.account != null;
        return isAuthenticated();
    }
}
