package com.google.android.gms.ads;

import android.content.Context;

/**
 * Plain stand-in for the ad SDK's request.
 */
public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    /**
     * Whether this device is a test device: with no ad service, it is not.
     */
    public boolean isTestDevice(Context context) {
        return false;
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
