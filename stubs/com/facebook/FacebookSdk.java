// Stand-in for the Facebook SDK (not reachable here).
package com.facebook;

public final class FacebookSdk {
    private static String applicationId;

    public static void setApplicationId(String id) {
        applicationId = id;
    }
}
