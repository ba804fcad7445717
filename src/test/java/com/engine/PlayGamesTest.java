/*
 * Robolectric tests of Play Games features through MainActive: sign-in, player details,
 * leaderboards, achievements and cloud saves. Before each test an account is set in PlayGames but
 * not signed in. Every test therefore starts signed out and signs in with LoginGoogle or through a
 * feature that needs it. Screens are checked by the intent last started for result, and the cloud
 * test also answers that screen itself.
 */
package com.engine;

import static com.engine.MainActiveTest.engineCalls;
import static com.engine.MainActiveTest.idle;
import static com.engine.MainActiveTest.launch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.SnapshotMetadata;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {
    private MainActive activity;

    @Before
    public void startWithAccountSignedOut() {
        PlayGames.setAccount(new Player("p-7", "Ann", "https://example.com/ann.png"));
        activity = launch().get();
    }

    private void signIn() {
        activity.LoginGoogle();
        // The idle lets the sign-in answer, and the player lookup it starts, come back.
        idle();
    }

    @Test
    public void loginGoogleSignsInTheAccount() {
        assertFalse(activity.IsLoginGoogle());
        signIn();
        assertTrue(activity.IsLoginGoogle());
        assertEquals("p-7", activity.GetCurrentUserID());
        assertEquals("Ann", activity.GetCurrentUserName());
        assertEquals("https://example.com/ann.png", activity.GetCurrentUserImageURL());
    }

    @Test
    public void loginGoogleWorksWithLoggingOff() {
        GooglePayActive quiet = Robolectric.buildActivity(GooglePayActive.class).setup().get();
        // Builds a bare GooglePayActive, initializes it by hand with the second flag false, and
        // then signs in the same way.
        quiet.InitGooglePlay(MainActive.PUBLIC_KEY, false, MainActive.CLOUD_SLOTS, true);
        quiet.LoginGoogle();
        idle();
        assertTrue(quiet.IsLoginGoogle());
        assertNotNull(quiet.mCloud);
    }

    @Test
    public void failedPlayerLookupAfterSignInLeavesPlaceholderName() {
        activity.LoginGoogle();
        // Clearing the account after LoginGoogle but before idle makes the queued player lookup
        // find nobody.
        PlayGames.setAccount(null);
        idle();
        assertEquals("???", activity.GetCurrentUserName());
    }

    @Test
    public void leaderboardSignsInFirstThenRanksAndShows() {
        activity.ShowLeaderboard("board_a");
        idle();
        assertTrue(activity.IsLoginGoogle());
        // While signed out, the first call only signs in and shows no screen; the second call,
        // made signed in, shows one.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        activity.ReportScore("board_a", 500);
        activity.LoadLeaderboard("board_a");
        // Idles before GetLeaderboard, since the load answers through the main looper.
        idle();
        assertEquals(1, activity.GetLeaderboard("board_a"));

        activity.ShowLeaderboard("board_a");
        idle();
        assertEquals("board_a", shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("leaderboard_id"));
    }

    @Test
    public void achievementsChangeStateAndShow() {
        signIn();
        activity.UnLockAchievement("ach_first_win");
        activity.IncrementAchievement("ach_ten_wins", 3);
        activity.ShowAchievement();
        idle();
        // AchievementsClient records unlocks and steps in static fields, which the test reads.
        assertTrue(AchievementsClient.unlocked.contains("ach_first_win"));
        assertEquals(Integer.valueOf(3), AchievementsClient.steps.get("ach_ten_wins"));
        assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    /** Answers the saved-games screen that ShowCloudSaveUI starts. */
    private void answerSaveUI(Intent answer) {
        // The name passed here is both the file read for the cloud save and the param of
        // OnCloudLoad.
        activity.ShowCloudSaveUI("save.dat");
        idle();
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        // The picker must allow CLOUD_SLOTS snapshots, which is 3.
        assertEquals(MainActive.CLOUD_SLOTS, screen.intent.getIntExtra("max_snapshots", 0));
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK, answer);
        idle();
    }

    @Test
    public void cloudSaveWritesNewSlotAndLoadsItBack() throws Exception {
        signIn();
        byte[] save = "level=7".getBytes(StandardCharsets.UTF_8);
        // Written in getFilesDir, where the cloud save reads it.
        Files.write(new File(activity.getFilesDir(), "save.dat").toPath(), save);

        answerSaveUI(new Intent().putExtra(SnapshotsClient.EXTRA_SNAPSHOT_NEW, true));
        assertEquals(1, SnapshotsClient.saved.size());
        // The slot name ends with the clock time, so it is read back from the map rather than
        // built.
        String slot = SnapshotsClient.saved.keySet().iterator().next();
        assertArrayEquals(save, SnapshotsClient.saved.get(slot));

        // Choosing that slot takes the load branch, which sends the slot's bytes to the engine.
        answerSaveUI(new Intent().putExtra(SnapshotsClient.EXTRA_SNAPSHOT_METADATA, new SnapshotMetadata(slot)));
        assertEquals("OnCloudLoad save.dat level=7", engineCalls().get(0));
    }
}
