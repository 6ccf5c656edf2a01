package com.google.ads.consent;

import android.content.Context;

/**
 * Plain stand-in for the consent SDK, as on a device with no ad service: no consent is needed and
 * an update reports that the service cannot be reached.
 */
public class ConsentInformation {

    private static ConsentInformation instance;

    public static ConsentInformation getInstance(Context context) {
        if (instance == null)
            instance = new ConsentInformation();
        return instance;
    }

    /**
     * Whether the user may be in the EEA, where consent is asked for: not known to be.
     */
    public boolean isRequestLocationInEeaOrUnknown() {
        return false;
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        listener.onFailedToUpdateConsentInfo("No consent service");
    }
}
