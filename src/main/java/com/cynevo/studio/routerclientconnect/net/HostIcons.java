package com.cynevo.studio.routerclientconnect.net;

import android.content.Context;

import com.cynevo.studio.routerclientconnect.R;
import com.cynevo.studio.routerclientconnect.model.Device;
import com.cynevo.studio.routerclientconnect.model.Host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Vendor names by MAC prefix, from the raw file mac_vendors (six hex digits, a tab, the name), and
 * the icon of a scanned device.
 */
public class HostIcons {

    private static Map<String, String> vendors;

    public static String getVendorName(Context context, Host host) {
        return getVendorName(context, host.getMac());
    }

    public static String getVendorName(Context context, Device device) {
        return getVendorName(context, device.mac);
    }

    public static int getIconResId(Context context, Host host) {
        return R.drawable.ic_device;
    }

    public static int getIconResId(Context context, Device device) {
        return R.drawable.ic_device;
    }

    /**
     * The vendor of the first three bytes of the MAC, written with ':' or '-' or none, in either
     * case; the "unknown" string when the file has no such prefix.
     */
    private static String getVendorName(Context context, String mac) {
        String prefix = mac == null ? "" : mac.replaceAll("[:-]", "").toUpperCase();
        String vendor = prefix.length() < 6 ? null : loadVendors(context).get(prefix.substring(0, 6));
        return vendor != null ? vendor : context.getString(R.string.unknown);
    }

    private static synchronized Map<String, String> loadVendors(Context context) {
        if (vendors == null) {
            vendors = new HashMap<>();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(R.raw.mac_vendors)))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    String[] columns = line.split("\t", 2);
                    if (columns.length == 2)
                        vendors.put(columns[0], columns[1]);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return vendors;
    }
}
