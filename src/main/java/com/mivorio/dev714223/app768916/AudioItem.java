/*
 * Carries a single uri string through a Parcel; that string is all the parcel holds.
 */
package com.mivorio.dev714223.app768916;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An item the audio service plays, as its broadcasts carry it.
 */
public class AudioItem implements Parcelable {
    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel(Parcel source) {
            // Reads back the one string that writeToParcel wrote, so the two must stay in step.
            return new AudioItem(source.readString());
        }

        @Override
        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    public final String uri;

    public AudioItem(String uri) {
        this.uri = uri;
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uri);
    }
}
