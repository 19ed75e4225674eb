// Stand-in for the consent library's entry point: getConsentInformation gives the consent information,
// loadConsentForm loads a form on the main looper.
package com.google.android.ump;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UserMessagingPlatform {

    public interface OnConsentFormLoadSuccessListener { void onConsentFormLoadSuccess(ConsentForm form); }

    public interface OnConsentFormLoadFailureListener { void onConsentFormLoadFailure(FormError error); }

    public static ConsentInformation getConsentInformation(Context context) { return new ConsentInformation(context); }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onLoaded,
            OnConsentFormLoadFailureListener onError) {
        // onError is never called here.
        new Handler(Looper.getMainLooper()).post(() -> onLoaded.onConsentFormLoadSuccess(new ConsentForm()));
    }
}
