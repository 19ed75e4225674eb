// Stand-in for the consent library's consent form. Showing it stands for a user who gives consent: the status
// becomes obtained and the dismissed listener is called on the main looper.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ConsentForm {

    public interface OnConsentFormDismissedListener { void onConsentFormDismissed(FormError error); }

    /**
     * Consent always obtained, unlike a real form.
     */
    public void show(Activity activity, OnConsentFormDismissedListener onDismissed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ConsentInformation.prefs(activity).edit().putInt("status", ConsentInformation.ConsentStatus.OBTAINED).apply();
            onDismissed.onConsentFormDismissed(null);
        });
    }
}
