package com.netutil.arp;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Small replacement for the ARP look-up library: reads the kernel's ARP table, the file
 * /proc/net/arp, or the file that the system property "arp.table" names.
 */
public class ArpLookup {

    /**
     * Returns the hardware address that the table gives for the IP address, or null when the table
     * has no row for it or cannot be read.
     */
    public static String lookup(String ip) {
        return table().get(ip);
    }

    /**
     * The hardware address of each IP address in the table, read once; empty when the table cannot
     * be read.
     */
    public static Map<String, String> table() {
        Map<String, String> macs = new HashMap<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(System.getProperty("arp.table", "/proc/net/arp")))) {
            // First line: IP address, HW type, Flags, HW address, Mask, Device.
            reader.readLine();
            String line;
            while ((line = reader.readLine()) != null) {
                String[] columns = line.trim().split("\\s+");
                if (columns.length >= 4 && !macs.containsKey(columns[0])) {
                    macs.put(columns[0], columns[3]);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return macs;
    }
}
