// Stand-in for the Facebook SDK (not reachable here).
package com.facebook;

public class FacebookRequestError {
    private final String message;

    FacebookRequestError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "{FacebookRequestError: " + message + "}";
    }
}
