/*
 * Shared helpers for the other tests, plus one start-up test. launch builds MainActive from the
 * package's launcher intent and runs setup to create, start and resume it. It then idles the main
 * looper, so answers posted during start, such as billing setup, have arrived before a test looks.
 * engineCalls keeps only each logged message and drops its tag and level.
 */
package com.engine;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActiveTest {
    /** Launches MainActive from the launcher intent, as the device does, and lets its start finish. */
    static ActivityController<MainActive> launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.engine");
        ActivityController<MainActive> controller = Robolectric.buildActivity(MainActive.class, launcher).setup();
        idle();
        return controller;
    }

    static void idle() {
        // Runs every task already queued on the main looper; tests call it after each action whose
        // answer is posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What reached the engine's stand-in library, one "func param [data]" line a call. */
    static List<String> engineCalls() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("engine")) {
            calls.add(item.msg);
        }
        return calls;
    }

    @Test
    public void startConnectsBillingAndSignsInReturningAccount() {
        BillingClient.addProduct("coins_100", BillingClient.ProductType.INAPP, "$0.99");
        PlayGames.setAccount(new Player("p-start", "Returning", "https://example.com/returning.png"));
        // Signed in before launch, so the activity finds a returning account when it starts.
        PlayGames.getGamesSignInClient(null).signIn();

        MainActive activity = launch().get();

        assertTrue(activity.googleiap_is_ok);
        assertTrue(activity.IsLoginGoogle());
        assertNotNull(activity.mCloud);
        assertNotNull(activity.mFirebaseAnalytics);
    }
}
