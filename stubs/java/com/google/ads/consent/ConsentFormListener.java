package com.google.ads.consent;

/**
 * Plain stand-in for the consent SDK's form listener: a() loaded, a(String) error, b() opened,
 * a(ConsentStatus, Boolean) closed.
 */
public abstract class ConsentFormListener {

    public void a() {
    }

    public void a(String errorDescription) {
    }

    public void b() {
    }

    public void a(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
    }
}
