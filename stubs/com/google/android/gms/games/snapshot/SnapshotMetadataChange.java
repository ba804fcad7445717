// Stand-in for Play Games Services v2 (sign-in and a game server, not served here): only what the game calls.
package com.google.android.gms.games.snapshot;

public class SnapshotMetadataChange {
    /**
     * A bare object here, while the library's empty change reports each metadata field as unset.
     */
    public static final SnapshotMetadataChange EMPTY_CHANGE = new SnapshotMetadataChange();
}
