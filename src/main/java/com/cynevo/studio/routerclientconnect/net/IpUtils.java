package com.cynevo.studio.routerclientconnect.net;

public class IpUtils {

    /**
     * Formats an address as Android's WifiInfo and DhcpInfo give it, first byte lowest, for
     * example 0x0100007F as "127.0.0.1".
     */
    public static String intToIp(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }
}
