// Stand-in for the Facebook SDK (not reachable here).
package com.facebook.share;

public interface Sharer {
    /**
     * Carries no post id here, unlike the SDK's getPostId.
     */
    final class Result {
    }
}
