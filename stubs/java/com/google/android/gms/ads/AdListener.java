package com.google.android.gms.ads;

/**
 * Plain stand-in for the ad SDK's listener: onAdLoaded when an ad has loaded, onAdFailedToLoad
 * when not.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
