// Stand-in for the Facebook SDK (not reachable here): routes activity results by request code.
package com.facebook;

import android.content.Intent;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

/**
 * CallbackManager is a class here with a public register method; in the Facebook SDK it is an
 * interface.
 */
public class CallbackManager {
    private final Map<Integer, BiConsumer<Integer, Intent>> handlers = new HashMap<>();

    public void register(int requestCode, BiConsumer<Integer, Intent> handler) {
        handlers.put(requestCode, handler);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        BiConsumer<Integer, Intent> h = handlers.get(requestCode);
        if (h != null) {
            h.accept(resultCode, data);
        }
        return h != null;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
