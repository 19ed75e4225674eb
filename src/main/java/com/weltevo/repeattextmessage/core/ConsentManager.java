package com.weltevo.repeattextmessage.core;

import c.a.a.a.b_2;
import c.a.a.a.c_2;
import c.a.a.a.d_2;
import c.a.a.a.e;
import c.a.a.a.f;

import com.weltevo.repeattextmessage.MainActivity;

public class ConsentManager {

    private final MainActivity activity;
    public c_2 consentInfo;
    private b_2 consentForm;

    public ConsentManager(MainActivity activity)
    {
        this.activity = activity;
        try
        {
            d_2.a_2 params = new d_2.a_2()
            .b(false);
            d_2 consentRequestParams = params.a();

            consentInfo = f.a(activity);
            consentInfo.requestConsentInfoUpdate(activity, consentRequestParams,
            () -> onConsentInfoUpdated(),
            error -> onConsentInfoError(error));
        }
        catch(Exception e) { e.printStackTrace(); }
    }

    private void showForm(b_2 consentForm)
    {
        // The form is kept so showPrivacyForm can open it again later.
        this.consentForm = consentForm;
        // 2: consent still required
        if(consentInfo.getConsentStatus() == 2)
        {
            this.consentForm.show(activity,
            error -> onFormDismissed(error));
        }
        else { if(activity.bannerAdManager != null) activity.bannerAdManager.enableBanner(); }
    }

    /**
     * A form load error still releases the banner, so ads are never held forever.
     */
    private void onFormError(e error) { if(activity.bannerAdManager != null) activity.bannerAdManager.enableBanner(); }

    private void onConsentInfoUpdated()
    {
        if(consentInfo.isConsentFormAvailable())
        {
            loadConsentForm();
            try
            {
                // Lets the page react to a consent form being available.
                if(activity.interstitialAdManager != null) activity.interstitialAdManager.showConsent();
            }
            catch(Exception e){ e.printStackTrace(); }
        }
        else if(activity.bannerAdManager != null) activity.bannerAdManager.enableBanner();
    }

    private void onConsentInfoError(e error)
    {
        // An update error releases the banner so the app runs on without consent data.
        if(activity.bannerAdManager != null) activity.bannerAdManager.enableBanner();
    }

    private void onFormDismissed(e error)
    {
        // 3: consent obtained
        if(consentInfo.getConsentStatus() == 3)
        {
            if(activity.bannerAdManager != null) activity.bannerAdManager.enableBanner();
        }
        // Reloads the form after each dismissal so showPrivacyForm has a form ready.
        loadConsentForm();
    }

    private void onPrivacyFormClosed(e error)
    {
        loadConsentForm();
    }

    public void loadConsentForm()
    {
        try
        {
            f.b(activity,
            loadedForm -> showForm(loadedForm),
            error -> onFormError(error));
        }
        catch(Exception e){ e.printStackTrace(); }
    }

    public void showPrivacyForm()
    {
        try
        {   
            // consentForm is set only after loadConsentForm succeeds; an exception from calling it
            // before then is caught.
            if(consentInfo != null) if(consentInfo.isConsentFormAvailable()) consentForm.show(activity,
            error -> onPrivacyFormClosed(error));
        }
        catch(Exception e){ e.printStackTrace(); }
    }
}
