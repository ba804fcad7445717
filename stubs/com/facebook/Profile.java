// Stand-in for the Facebook SDK (not reachable here): changes reach live trackers.
package com.facebook;

import java.util.ArrayList;

public class Profile {
    private static Profile current;
    private final String id;

    public Profile(String id) {
        this.id = id;
    }

    public static void setCurrentProfile(Profile profile) {
        Profile old = current;
        current = profile;
        if (old != profile) {
            for (ProfileTracker t : new ArrayList<>(ProfileTracker.TRACKING)) {
                t.onCurrentProfileChanged(old, profile);
            }
        }
    }
}
