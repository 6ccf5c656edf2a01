package com.google.ads.consent;

/**
 * Plain stand-in for the consent SDK's form listener: the form loaded, failed, opened or closed.
 */
public abstract class ConsentFormListener {

    public void onConsentFormLoaded() {
    }

    public void onConsentFormError(String errorDescription) {
    }

    public void onConsentFormOpened() {
    }

    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
    }
}
