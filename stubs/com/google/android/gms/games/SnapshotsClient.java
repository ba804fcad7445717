// Stand-in for Play Games Services v2 (sign-in and a game server, not served here): only what the game calls.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SnapshotsClient {
    public static final String EXTRA_SNAPSHOT_METADATA = "com.google.android.gms.games.SNAPSHOT_METADATA";
    public static final String EXTRA_SNAPSHOT_NEW = "com.google.android.gms.games.SNAPSHOT_NEW";
    public static final int RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED = 3;

    /** The saved games kept on the game server: each snapshot's bytes by its name. */
    public static final Map<String, byte[]> saved = new HashMap<>();

    public static class DataOrConflict<T> {
        private final T data;

        DataOrConflict(T data) {
            this.data = data;
        }

        public T getData() {
            return data;
        }
    }

    public Task<Intent> getSelectSnapshotIntent(String title, boolean allowAddButton, boolean allowDelete, int maxSnapshots) {
        return Tasks.forResult(new Intent("com.google.android.gms.games.SHOW_SELECT_SNAPSHOT").putExtra("max_snapshots", maxSnapshots));
    }

    /**
     * The conflict policy is ignored and no conflict is ever returned, unlike Play Games, whose
     * result can hold a conflict instead of data.
     */
    public Task<DataOrConflict<Snapshot>> open(String fileName, boolean createIfNotFound, int conflictPolicy) {
        byte[] bytes = saved.get(fileName);
        if (bytes == null && !createIfNotFound) {
            return Tasks.forException(new IOException("no snapshot " + fileName));
        }
        return Tasks.forResult(new DataOrConflict<>(new Snapshot(new SnapshotMetadata(fileName), new SnapshotContents(bytes))));
    }

    public Task<DataOrConflict<Snapshot>> open(SnapshotMetadata metadata) {
        return open(metadata.getUniqueName(), false, RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED);
    }

    public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange metadataChange) {
        // The metadata change is ignored here, unlike Play Games, which stores it with the
        // snapshot.
        saved.put(snapshot.getMetadata().getUniqueName(), snapshot.getSnapshotContents().bytes);
        return Tasks.forResult(snapshot.getMetadata());
    }
}
