/*
 * Carries a device_tracking row between screens as a Parcelable. The Parcel constructor and
 * writeToParcel read and write the six strings in the same order, and the two must stay matched.
 * Several getters are aliases: getId and getMacKey return the same field, getDeviceName and
 * getAcknowledgeName both return description, and getIp returns deviceId. gatewayId can be set and
 * parcelled but has no getter.
 */
package com.cynevo.studio.routerclientconnect.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A tracked device, one row of the device_tracking table. The id is the "mac#bssid" key, name the
 * host name, description the name the user gives it, device_id its IP. The parcel order is the
 * column order.
 */
public class DeviceTracking implements Parcelable {
    private String id;
    private String name;
    private String description;
    private String deviceId;
    private String wifiName;
    private String gatewayId;

    public DeviceTracking() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; a new field must go at the same position in
     * both methods.
     */
    protected DeviceTracking(Parcel in) {
        id = in.readString();
        name = in.readString();
        description = in.readString();
        deviceId = in.readString();
        wifiName = in.readString();
        gatewayId = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances, for example in
     * getParcelableExtra.
     */
    public static final Creator<DeviceTracking> CREATOR = new Creator<DeviceTracking>() {
        @Override
        public DeviceTracking createFromParcel(Parcel in) {
            return new DeviceTracking(in);
        }

        @Override
        public DeviceTracking[] newArray(int size) {
            return new DeviceTracking[size];
        }
    };

    public String getId() {
        return id;
    }

    /**
     * Returns the same value as getId, which is the whole "mac#bssid" key and not the MAC alone.
     */
    public String getMacKey() {
        return id;
    }

    public String getHostName() {
        return name;
    }

    /**
     * This and getAcknowledgeName both read description, so setAcknowledgeName and setDescription
     * write the same field and the last call wins.
     */
    public String getDeviceName() {
        return description;
    }

    public String getAcknowledgeName() {
        return description;
    }

    public void setAcknowledgeName(String acknowledgeName) {
        this.description = acknowledgeName;
    }

    /**
     * The IP is stored in deviceId.
     */
    public String getIp() {
        return deviceId;
    }

    public String getWifiName() {
        return wifiName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public void setGatewayId(String gatewayId) {
        this.gatewayId = gatewayId;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(deviceId);
        dest.writeString(wifiName);
        dest.writeString(gatewayId);
    }
}
