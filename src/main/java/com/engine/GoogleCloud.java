/*
 * Copies one save file between the activity's files folder and Play Games snapshots. onConnected
 * must run first, since ShowSaveUI and onActivityResult do nothing while the client is null.
 * ShowSaveUI starts the picker, and the activity must forward the picker's result to
 * onActivityResult, which either loads the chosen snapshot into the engine or writes the file into
 * a new one. strSaveName is read only when the result arrives, so it must already name the file by
 * then.
 */
package com.engine;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;

import java.io.File;
import java.nio.file.Files;

/**
 * Cloud saves through Play Games' saved games: the save file strSaveName in the activity's files
 * folder goes into a snapshot, and a chosen snapshot's bytes go back to the engine.
 */
public class GoogleCloud {
    private static final String TAG = "gameco_googlecloud";
    /**
     * Ties the picker launch to its result; results with any other request code are ignored.
     */
    private static final int RC_SAVED_GAMES = 9009;

    private final Activity mActivity;
    private final int mSlotCount;
    private SnapshotsClient mSnapshotsClient = null;
    public String strSaveName = "";

    public GoogleCloud(Activity activity, int iCloudSlot) {
        mActivity = activity;
        mSlotCount = iCloudSlot;
    }

    public void onConnected(PlayersClient pc) {
        mSnapshotsClient = PlayGames.getSnapshotsClient(mActivity);
    }

    public void onDisconnected() {
        mSnapshotsClient = null;
    }

    public void ShowSaveUI() {
        if (mSnapshotsClient == null) {
            return;
        }
        // The two flags allow adding a new snapshot and deleting existing ones; at most mSlotCount
        // snapshots are shown.
        mSnapshotsClient.getSelectSnapshotIntent("Saved games", true, true, mSlotCount)
                .addOnSuccessListener(intent -> mActivity.startActivityForResult(intent, RC_SAVED_GAMES));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_SAVED_GAMES || resultCode != Activity.RESULT_OK || data == null || mSnapshotsClient == null) {
            return;
        }
        if (data.hasExtra(SnapshotsClient.EXTRA_SNAPSHOT_METADATA)) {
            SnapshotMetadata metadata = data.getParcelableExtra(SnapshotsClient.EXTRA_SNAPSHOT_METADATA);
            mSnapshotsClient.open(metadata).addOnSuccessListener(result -> {
                try {
                    // A read failure is only logged, so the engine then gets no call.
                    EngineActive.CallJni("OnCloudLoad", strSaveName, result.getData().getSnapshotContents().readFully());
                } catch (Exception ex) {
                    Log.e(TAG, ex.toString());
                }
            });
        } else if (data.hasExtra(SnapshotsClient.EXTRA_SNAPSHOT_NEW)) {
            // Gives each save a fresh name, for example "save.dat-" plus the millisecond clock, so
            // every save takes a new snapshot.
            String name = strSaveName + "-" + System.currentTimeMillis();
            mSnapshotsClient.open(name, true, SnapshotsClient.RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED).addOnSuccessListener(result -> {
                try {
                    Snapshot snapshot = result.getData();
                    // A missing or unreadable file throws before the commit, so nothing is saved.
                    snapshot.getSnapshotContents().writeBytes(Files.readAllBytes(new File(mActivity.getFilesDir(), strSaveName).toPath()));
                    mSnapshotsClient.commitAndClose(snapshot, SnapshotMetadataChange.EMPTY_CHANGE);
                } catch (Exception ex) {
                    Log.e(TAG, ex.toString());
                }
            });
        }
    }
}
