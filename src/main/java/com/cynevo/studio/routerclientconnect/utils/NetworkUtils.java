/*
 * Answers whether Wi-Fi in particular is connected, ignoring mobile data and other networks.
 */
package com.cynevo.studio.routerclientconnect.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /**
     * Whether the phone is connected to a Wi-Fi network.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // getNetworkInfo returns null when the device has no Wi-Fi network type, and that counts
        // as not connected.
        return wifi != null && wifi.isConnected();
    }
}
