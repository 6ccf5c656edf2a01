package com.cynevo.studio.routerclientconnect.utils;

import android.content.Context;

public class ScanHelper {

    /**
     * Threads that probe at once: the probes mostly wait on the network, so several per core.
     */
    public static int getThreadCount(Context context) {
        return Runtime.getRuntime().availableProcessors() * 8;
    }
}
