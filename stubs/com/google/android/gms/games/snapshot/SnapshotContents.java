// Stand-in for Play Games Services v2 (sign-in and a game server, not served here): only what the game calls.
package com.google.android.gms.games.snapshot;

import java.io.IOException;

public class SnapshotContents {
    public byte[] bytes;

    public SnapshotContents(byte[] bytes) {
        this.bytes = bytes == null ? new byte[0] : bytes;
    }

    public byte[] readFully() throws IOException {
        return bytes.clone();
    }

    public boolean writeBytes(byte[] content) {
        bytes = content.clone();
        return true;
    }
}
