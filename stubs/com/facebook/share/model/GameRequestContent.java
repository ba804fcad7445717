// Stand-in for the Facebook SDK (not reachable here).
package com.facebook.share.model;

/**
 * Only the message is kept; the SDK class also carries recipients, a title and data.
 */
public final class GameRequestContent {
    private final String message;

    private GameRequestContent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public static class Builder {
        private String message;

        public Builder setMessage(String m) {
            message = m;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(message);
        }
    }
}
