// Stand-in for Play Games Services v2 (sign-in and a game server, not served here): only what the game calls.
package com.google.android.gms.games.snapshot;

import android.os.Parcel;
import android.os.Parcelable;

public class SnapshotMetadata implements Parcelable {
    private final String uniqueName;

    public SnapshotMetadata(String uniqueName) {
        this.uniqueName = uniqueName;
    }

    public String getUniqueName() {
        return uniqueName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uniqueName);
    }

    public static final Creator<SnapshotMetadata> CREATOR = new Creator<SnapshotMetadata>() {
        public SnapshotMetadata createFromParcel(Parcel in) {
            return new SnapshotMetadata(in.readString());
        }

        public SnapshotMetadata[] newArray(int size) {
            return new SnapshotMetadata[size];
        }
    };
}
