// Stand-in for the ConsentSDK ad-consent library: the location counts as unknown, and the
// consent form is a plain dialog with one agree button.
package com.ayoubfletcher.consentsdk;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class ConsentSDK {

    public interface ConsentCallback {
        void onResult(boolean isRequestLocationInEeaOrUnknown);
    }

    public static class Builder {

        public static Dialog dialog;

        private final Context context;
        private String privacyPolicy = "";

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addCustomLogTag(String tag) {
            return this;
        }

        public Builder addPrivacyPolicy(String url) {
            privacyPolicy = url;
            return this;
        }

        public Builder addPublisherId(String publisherId) {
            // The publisher id is dropped here; the library needs it to ask for the consent
            // status.
            return this;
        }

        public ConsentSDK build() {
            return new ConsentSDK(context, privacyPolicy);
        }
    }

    private final Context context;
    private final String privacyPolicy;

    private ConsentSDK(Context context, String privacyPolicy) {
        this.context = context;
        this.privacyPolicy = privacyPolicy;
    }

    public static boolean isUserLocationWithinEea(Context context) {
        // Always true in this stub, unlike the library, which answers from the status it stored
        // when consent was checked.
        return true;
    }

    public static AdRequest getAdRequest(Context context) {
        return new AdRequest();
    }

    /** Shows Builder.dialog; its agree button reports onResult(true) and leaves the dialog open. */
    public void checkConsent(final ConsentCallback callback) {
        AlertDialog alert = new AlertDialog.Builder(context)
                .setMessage("This app shows ads. Please read our privacy policy: " + privacyPolicy)
                .setPositiveButton("Agree", null)
                .setCancelable(false)
                .create();
        Builder.dialog = alert;
        alert.show();
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> callback.onResult(true));
    }
}
