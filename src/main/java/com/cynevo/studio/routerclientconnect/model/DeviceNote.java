/*
 * Holds a note about a device (its MAC, name and description), as filled in by
 * NotesDatabase.getDeviceNote, and carries it through a Parcel.
 */
package com.cynevo.studio.routerclientconnect.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceNote implements Parcelable {
    private String name;
    private String mac;
    private String description;

    public DeviceNote() {
    }

    /**
     * Reads in the order writeToParcel writes: name, mac, then description. Changing one side
     * alone would scramble the values.
     */
    protected DeviceNote(Parcel in) {
        name = in.readString();
        mac = in.readString();
        description = in.readString();
    }

    public static final Creator<DeviceNote> CREATOR = new Creator<DeviceNote>() {
        @Override
        public DeviceNote createFromParcel(Parcel in) {
            return new DeviceNote(in);
        }

        @Override
        public DeviceNote[] newArray(int size) {
            return new DeviceNote[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(mac);
        dest.writeString(description);
    }
}
