package com.cynevo.studio.routerclientconnect.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A note on a port that a Host carries through parcels. It holds no values yet.
 */
public class PortNote implements Parcelable {

    protected PortNote(Parcel in) {
    }

    public static final Creator<PortNote> CREATOR = new Creator<PortNote>() {
        @Override
        public PortNote createFromParcel(Parcel in) {
            return new PortNote(in);
        }

        @Override
        public PortNote[] newArray(int size) {
            return new PortNote[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
