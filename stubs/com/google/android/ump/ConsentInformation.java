// Stand-in for the consent library's consent information. It asks no server: after an update consent is
// required with a form available, unless it was obtained before; the status is kept in the app's
// SharedPreferences, as consent outlives a start. Answers come on the main looper.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {

    public interface OnConsentInfoUpdateSuccessListener { void onConsentInfoUpdateSuccess(); }

    public interface OnConsentInfoUpdateFailureListener { void onConsentInfoUpdateFailure(FormError error); }

    public interface ConsentStatus {
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    private final Context context;
    private boolean formAvailable = false;

    ConsentInformation(Context context) {
        this.context = context.getApplicationContext();
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("consent_stand_in", Context.MODE_PRIVATE);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onUpdated, OnConsentInfoUpdateFailureListener onError) {
        // Never fails or gives not-required, unlike the real update from the server.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (getConsentStatus() != ConsentStatus.OBTAINED) prefs(context).edit().putInt("status", ConsentStatus.REQUIRED).apply();
            formAvailable = true;
            onUpdated.onConsentInfoUpdateSuccess();
        });
    }

    public int getConsentStatus() { return prefs(context).getInt("status", 0); }

    public boolean isConsentFormAvailable() { return formAvailable; }
}
