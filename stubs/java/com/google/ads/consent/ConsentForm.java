package com.google.ads.consent;

import android.content.Context;

import java.net.URL;

/**
 * Plain stand-in for the consent SDK's form, as on a device with no ad service: loading it reports
 * an error, and there is no form to show.
 */
public class ConsentForm {

    private final ConsentFormListener listener;

    private ConsentForm(ConsentFormListener listener) {
        this.listener = listener;
    }

    /**
     * Loads the form.
     */
    public void load() {
        if (listener != null)
            listener.onConsentFormError("No consent service");
    }

    /**
     * Shows the form: there is none.
     */
    public void show() {
    }

    public static class Builder {

        private ConsentFormListener listener;

        public Builder(Context context, URL privacyPolicyUrl) {
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * With the personalized ads option.
         */
        public Builder withPersonalizedAdsOption() {
            return this;
        }

        /**
         * With the non-personalized ads option.
         */
        public Builder withNonPersonalizedAdsOption() {
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(listener);
        }
    }
}
