// Stand-in for Play Games Services v2 (sign-in and a game server, not served here): only what the game calls.
package com.google.android.gms.games;

public class Player {
    private final String playerId;
    private final String displayName;
    private final String iconImageUrl;

    public Player(String playerId, String displayName, String iconImageUrl) {
        this.playerId = playerId;
        this.displayName = displayName;
        this.iconImageUrl = iconImageUrl;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getIconImageUrl() {
        return iconImageUrl;
    }
}
