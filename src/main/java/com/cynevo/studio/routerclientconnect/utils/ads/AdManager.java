package com.cynevo.studio.routerclientconnect.utils.ads;

import com.cynevo.studio.routerclientconnect.application.AppConfig;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Loads one banner for the whole app and keeps it once it has loaded.
 */
public class AdManager {

    private static AdManager instance;

    private AdView bannerView;

    public static AdManager getInstance() {
        if (instance == null)
            instance = new AdManager();
        return instance;
    }

    /**
     * Starts loading a banner unless one has loaded; getBannerView has it once it has loaded.
     */
    public void loadBanner(String adUnitId) {
        if (bannerView != null)
            return;
        final AdView adView = new AdView(AppConfig.getAppContext());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerView = adView;
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The loaded banner, or null while none has loaded.
     */
    public AdView getBannerView() {
        return bannerView;
    }
}
