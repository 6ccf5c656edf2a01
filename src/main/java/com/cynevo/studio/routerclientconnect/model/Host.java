/*
 * Represents a discovered host by IP and MAC, with an optional label, vendor, icon, reachability,
 * and attached note and tracking records; it can be sent through a Parcel. The constructor stores
 * only the IP and MAC. resolveMac then normalises the MAC and marks the router or this phone using
 * WifiDetails, while the setters fill in the rest.
 */
package com.cynevo.studio.routerclientconnect.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.cynevo.studio.routerclientconnect.R;
import com.cynevo.studio.routerclientconnect.net.WifiDetails;

public class Host implements Parcelable {
    private String name = null;
    private int iconRes;
    private String ip,mac,label, vendor;
    private boolean reachable;
    private DeviceNote deviceNote;
    private DeviceTracking deviceTracking;
    private PortNote portNote;
    /**
     * Starts true and becomes false only in resolveMac, when the IP matches the gateway or this
     * device.
     */
    public boolean unresolved = true;

    public Host(String ip,String mac) {
        this.ip = ip;
        this.mac = mac;
    }

    public DeviceTracking getDeviceTracking() { return deviceTracking; }

    /**
     * Returns this so calls can be chained.
     */
    public Host setLabel(String label) {
        this.label = label;
        return this;
    }

    /**
     * Unlike Device.resolveMac, no ARP lookup is made; only the MAC given to the constructor is
     * checked. A null MAC stays null, and a non-null one shorter than 16 characters becomes the
     * unknown-address text. A 17-character form such as aa:bb:cc:dd:ee:ff is kept.
     */
    public String resolveMac(Context context){

        WifiDetails wd = new WifiDetails(context);

        if( mac !=null &&  mac.length() < 16 )
            mac =  context.getString(R.string.unknown_mac_address);

        if (ip.equals(wd.gateway)){
            name = context.getString(R.string.your_router);
            iconRes = R.drawable.ic_your_router_128;

            unresolved = false;
        }

        // Checked independently of the gateway test, so if the IP matched both, the phone's name
        // and icon would replace the router's.
        if (ip.equals(wd.ipAddress)){
            name = context.getString(R.string.your_device);
            iconRes = R.drawable.ic_android_128;
            unresolved = false;

        }
        return mac;
    }

    public void setIconRes(int iconRes){
        this.iconRes = iconRes;
    }

    public void setDeviceNote(DeviceNote deviceNote){
        this.deviceNote = deviceNote;
    }

    public void setDeviceTracking(DeviceTracking deviceTracking) {
        this.deviceTracking = deviceTracking;
    }

    public void setReachable(boolean reachable){
        this.reachable = reachable;
    }

    public String getLabel() {
        return label;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getVendor() {
        return vendor;
    }

    public String getIp() {
        return ip;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getMac() {
        return mac;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getName() {
        return name;
    }

    public DeviceNote getDeviceNote(){
        return deviceNote;
    }

    public boolean isReachable(){
        return reachable;
    }

    /**
     * Must read in exactly the order writeToParcel writes: label, ip, mac, vendor, iconRes, name,
     * the three nested parcelables, then reachable and unresolved as single bytes.
     */
    protected Host(Parcel in) {
        label = in.readString();
        ip = in.readString();
        mac = in.readString();
        vendor = in.readString();
        iconRes = in.readInt();
        name = in.readString();
        deviceNote = in.readParcelable(DeviceNote.class.getClassLoader());
        deviceTracking = in.readParcelable(DeviceTracking.class.getClassLoader());
        portNote = in.readParcelable(PortNote.class.getClassLoader());
        reachable = in.readByte() != 0;
        unresolved = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeString(ip);
        dest.writeString(mac);
        dest.writeString(vendor);
        dest.writeInt(iconRes);
        dest.writeString(name);
        dest.writeParcelable(deviceNote, flags);
        dest.writeParcelable(deviceTracking, flags);
        dest.writeParcelable(portNote, flags);
        dest.writeByte((byte) (reachable ? 1 : 0));
        dest.writeByte((byte) (unresolved ? 1 : 0));
    }

    public static final Creator<Host> CREATOR = new Creator<Host>() {
        @Override
        public Host createFromParcel(Parcel in) {
            return new Host(in);
        }

        @Override
        public Host[] newArray(int size) {
            return new Host[size];
        }
    };
}
