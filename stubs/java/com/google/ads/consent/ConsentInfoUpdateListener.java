package com.google.ads.consent;

/**
 * Plain stand-in for the consent SDK's listener: the status once updated, or an error.
 */
public interface ConsentInfoUpdateListener {

    void a(ConsentStatus consentStatus);

    void a(String errorDescription);
}
