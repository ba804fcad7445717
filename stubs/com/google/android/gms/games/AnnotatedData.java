// Stand-in for Play Games Services v2 (sign-in and a game server, not served here): only what the game calls.
package com.google.android.gms.games;

public class AnnotatedData<T> {
    private final T data;

    AnnotatedData(T data) {
        this.data = data;
    }

    public T get() {
        return data;
    }
}
