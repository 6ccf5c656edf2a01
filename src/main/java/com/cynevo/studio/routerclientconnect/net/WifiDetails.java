package com.cynevo.studio.routerclientconnect.net;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * The current Wi-Fi connection as the WifiManager gives it, read once at creation.
 */
public class WifiDetails {

    public String ssid, bssid, ipAddress, gateway, dns1, dns2, netmask;
    public long leaseMillis;

    public WifiDetails(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        DhcpInfo dhcp = wifiManager.getDhcpInfo();
        // The SSID comes in quotes when it is valid UTF-8.
        ssid = info.getSSID().replace("\"", "");
        bssid = info.getBSSID();
        ipAddress = IpUtils.intToIp(info.getIpAddress());
        gateway = IpUtils.intToIp(dhcp.gateway);
        dns1 = IpUtils.intToIp(dhcp.dns1);
        dns2 = IpUtils.intToIp(dhcp.dns2);
        netmask = IpUtils.intToIp(dhcp.netmask);
        // The lease is given in seconds.
        leaseMillis = dhcp.leaseDuration * 1000L;
    }

    public static String getWlanMacAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getConnectionInfo().getMacAddress();
    }
}
