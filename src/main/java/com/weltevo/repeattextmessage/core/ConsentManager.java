/*
 * Runs the User Messaging Platform consent flow for MainActivity and releases the banner when it
 * finishes. The constructor requests a consent-info update. If a form is available, it is loaded
 * and WebViewManager.showConsent is called; otherwise the banner is enabled. A loaded form is
 * shown only while consent is REQUIRED. Every error path enables the banner, and each dismissal
 * loads a new form, which showPrivacyForm can show later.
 */
package com.weltevo.repeattextmessage.core;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.weltevo.repeattextmessage.MainActivity;

public class ConsentManager {

    private final MainActivity activity;
    public ConsentInformation consentInfo;
    private ConsentForm consentForm;

    public ConsentManager(MainActivity activity)
    {
        this.activity = activity;
        try
        {
            ConsentRequestParameters consentRequestParams = new ConsentRequestParameters.Builder()
            .setTagForUnderAgeOfConsent(false)
            .build();

            consentInfo = UserMessagingPlatform.getConsentInformation(activity);
            consentInfo.requestConsentInfoUpdate(activity, consentRequestParams,
            () -> onConsentInfoUpdated(),
            error -> onConsentInfoError(error));
        }
        catch(Exception e) { e.printStackTrace(); }
    }

    private void showForm(ConsentForm consentForm)
    {
        this.consentForm = consentForm;
        if(consentInfo.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED)
        {
            this.consentForm.show(activity,
            error -> onFormDismissed(error));
        }
        else { if(activity.bannerAdManager != null) activity.bannerAdManager.enableBanner(); }
    }

    private void onFormError(FormError error) { if(activity.bannerAdManager != null) activity.bannerAdManager.enableBanner(); }

    private void onConsentInfoUpdated()
    {
        if(consentInfo.isConsentFormAvailable())
        {
            loadConsentForm();
            try
            {
                if(activity.webViewManager != null) activity.webViewManager.showConsent();
            }
            catch(Exception e){ e.printStackTrace(); }
        }
        else if(activity.bannerAdManager != null) activity.bannerAdManager.enableBanner();
    }

    private void onConsentInfoError(FormError error)
    {
        if(activity.bannerAdManager != null) activity.bannerAdManager.enableBanner();
    }

    private void onFormDismissed(FormError error)
    {
        // After a dismissal with OBTAINED, the banner is enabled. The reload then reaches
        // showForm, which finds the status is not REQUIRED and calls enableBanner again, and
        // loadBanner ignores that second call. If the status is still REQUIRED, the reloaded form
        // is shown again.
        if(consentInfo.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED)
        {
            if(activity.bannerAdManager != null) activity.bannerAdManager.enableBanner();
        }
        loadConsentForm();
    }

    private void onPrivacyFormClosed(FormError error)
    {
        loadConsentForm();
    }

    public void loadConsentForm()
    {
        try
        {
            UserMessagingPlatform.loadConsentForm(activity,
            loadedForm -> showForm(loadedForm),
            error -> onFormError(error));
        }
        catch(Exception e){ e.printStackTrace(); }
    }

    public void showPrivacyForm()
    {
        try
        {   
            // Shows the form stored by the last showForm call, and closing it loads a fresh one
            // through onPrivacyFormClosed.
            if(consentInfo != null) if(consentInfo.isConsentFormAvailable()) consentForm.show(activity,
            error -> onPrivacyFormClosed(error));
        }
        catch(Exception e){ e.printStackTrace(); }
    }
}
