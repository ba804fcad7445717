// Stand-in for the Facebook SDK (not reachable here): a user's token; setting it sets the Profile.
package com.facebook;

import java.util.Set;

public class AccessToken {
    private static AccessToken current;
    private final String userId;
    private final Set<String> permissions;

    public AccessToken(String userId, Set<String> permissions) {
        this.userId = userId;
        this.permissions = permissions;
    }

    public String getUserId() {
        return userId;
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
        Profile.setCurrentProfile(token == null ? null : new Profile(token.userId));
    }
}
