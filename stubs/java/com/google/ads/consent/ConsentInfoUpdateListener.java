package com.google.ads.consent;

/**
 * Plain stand-in for the consent SDK's listener: the status once updated, or an error.
 */
public interface ConsentInfoUpdateListener {

    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String errorDescription);
}
