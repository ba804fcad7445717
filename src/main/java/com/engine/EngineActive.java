/*
 * Loads the native library "engine" when the class is initialized, so CallJni can link, and gives
 * subclasses a main-looper Handler and a toast helper.
 */
package com.engine;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * The Activity base of the game: the bridge to the game engine's native library.
 */
public class EngineActive extends Activity {
    static {
        System.loadLibrary("engine");
    }

    public Handler m_Handler = new Handler(Looper.getMainLooper());

    // Calls into the game engine; data carries bytes, null where there are none.
    public static native void CallJni(String func, String param, byte[] data);

    public void ShowTips(final String text, final int duration) {
        // Hopped to the UI thread so callers on other threads can show the toast.
        runOnUiThread(() -> Toast.makeText(this, text, duration).show());
    }
}
