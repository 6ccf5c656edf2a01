package com.cynevo.studio.routerclientconnect.net;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.cynevo.studio.routerclientconnect.application.AppConfig;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;

/**
 * Reads the Wi-Fi state that the scan screen needs, fresh on every call.
 */
public class NetworkHelper {

    private Context context;
    private WifiManager wifiManager;

    public NetworkHelper(Context context) {
        this.context = context.getApplicationContext();
        wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * This phone's address on the Wi-Fi.
     */
    public static String getLocalIpAddress() {
        return new WifiDetails(AppConfig.getAppContext()).ipAddress;
    }

    public boolean isWifiEnabled() {
        return wifiManager.isWifiEnabled();
    }

    public String getSsid() {
        return new WifiDetails(context).ssid;
    }

    public String getBssid() {
        return new WifiDetails(context).bssid;
    }

    /**
     * This phone's address on the Wi-Fi as a big-endian int, first byte highest.
     */
    public <T> T getIpAddress(Class<T> type) throws UnknownHostException {
        InetAddress address = InetAddress.getByName(new WifiDetails(context).ipAddress);
        return type.cast(ByteBuffer.wrap(address.getAddress()).getInt());
    }

    /**
     * The number of bits set in the DHCP netmask, for example 24 for 255.255.255.0.
     */
    public int getNetmaskPrefixLength() {
        return Integer.bitCount(wifiManager.getDhcpInfo().netmask);
    }
}
