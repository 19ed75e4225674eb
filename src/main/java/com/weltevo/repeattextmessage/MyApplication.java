/*
 * Runs an app-open ad flow each time an activity starts, driven by one Handler created on the main
 * thread. onActivityStarted resets the flow and schedules tickAdTimer. The tick ends the flow when
 * canShowAds is false, otherwise starts a single load, and reschedules itself until ten seconds
 * pass. A loaded ad is shown at once, and a load failure, dismissal or show failure calls
 * finishAdFlow and then forceAdTimeout. finishAdFlow hides MainActivity's ad layout once per flow,
 * guarded by adFlowFinished. The load callback also reads that flag, so a late ad is not shown.
 */
package com.weltevo.repeattextmessage;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks {
    boolean adFlowFinished=false;
    private class AppOpenAdManager {
        private AppOpenAd appOpenAd = null;
        private boolean isShowing = false;
        private boolean isLoading = false;
        public AppOpenAdManager() {
        }
        private void loadAd(Context context) {
            try {
                // onActivityStarted is the only place that clears isLoading, so each flow sends at
                // most one load request; tickAdTimer checks the same flag before calling.
                if (isLoading) {
                    return;
                }
                isLoading = true;
                AdRequest request = new AdRequest.Builder().build();           
                // The load callback calls showAd as soon as an ad arrives unless one is already on
                // screen or the flow has ended.
                AppOpenAd.load(context, "ca-app-pub-0000000000000000/0000000001", request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                        if (isShowing || adFlowFinished) return;
                        appOpenAdManager.showAd();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                    	// A failed load ends the flow at once by hiding the ad layout, and
                    	// forceAdTimeout makes the next tick stop the timer.
                    	finishAdFlow();
                        forceAdTimeout();
                    }
                });
            } catch (Exception e) { e.printStackTrace(); }
        }

        public void showAd() {
            try {
                if (isShowing) {
                    return;
                }
                isShowing = true;
                // Dismissal and show failure both clear the ad and isShowing, then end the flow
                // the same way a failed load does.
                appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        appOpenAd = null;
                        isShowing = false;
            			finishAdFlow();
            			forceAdTimeout();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        appOpenAd = null;
                        isShowing = false;
            			finishAdFlow();
            			forceAdTimeout();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                    	try { if(handler != null) 
                    	{
                    		// Once the ad is on screen the polling stops, so the ten-second limit
                    		// cannot end the flow under a visible ad; dismissal ends it instead.
                    		handler.removeCallbacks(checkRunnable); 
                    	} 
                    	} catch (Exception e) { e.printStackTrace(); }
                    }
                });
                // currentActivity is the activity recorded by the most recent onActivityStarted
                // that was not skipped.
                appOpenAd.show(currentActivity);
            } catch (Exception e) { e.printStackTrace(); }
        }
    }

    private Activity currentActivity = null;
    private AppOpenAdManager appOpenAdManager;
    private Handler handler;
    private Runnable checkRunnable;

    private MainActivity mainActivity;

    private int elapsedMs = 0;

    public MyApplication()
    {
    }

    public void onCreate() {

        super.onCreate();
        registerActivityLifecycleCallbacks(this);
        // The initialization listener does nothing, and loads do not wait for initialization to
        // complete.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });
        appOpenAdManager = new AppOpenAdManager();

        handler = new Handler();
        checkRunnable = () -> tickAdTimer();
    }

    // Polls once a second, for up to ten seconds, while the app-open ad is loaded and shown
    private void tickAdTimer()
    {
        try
        {
            // Without a MainActivity the tick only advances the clock, so the flow still times
            // out.
            if(mainActivity != null)
            {
                // canShowAds is false when AppActions has set dailyStatus to 1, and the flow then
                // ends without any load.
                if(!mainActivity.bannerAdManager.canShowAds()) { finishAdFlow(); return; }

                if(appOpenAdManager != null && !appOpenAdManager.isLoading)
                {
                    appOpenAdManager.loadAd(currentActivity);
                }
            }

            // The first tick runs 100 ms after the start, and tick n sets elapsedMs to n × 1000.
            // The tenth tick, about 9.1 s in, reaches 10000 and ends the flow instead of
            // rescheduling.
            elapsedMs += 1000;
            if(elapsedMs < 10000) handler.postDelayed(checkRunnable, 1000);
            else finishAdFlow();
        }
        catch(Exception e){ e.printStackTrace(); }
    }

    private void finishAdFlow()
    {
        try
        {
            if(mainActivity != null)
            {
                // adFlowFinished makes the layout hide happen once per flow; if no mainActivity
                // has been recorded yet, this returns without setting the flag.
                if(adFlowFinished) return;
                adFlowFinished = true;
                mainActivity.hideAdLayout();
            }
        }
        catch(Exception e){ e.printStackTrace(); }
    }

    private void forceAdTimeout()
    {
        try
        {
        	// Ending the flow does not cancel a tick that is already posted, but setting elapsedMs
        	// to the limit makes that tick take the else branch and stop rescheduling.
        	elapsedMs = 10000;
        }
        catch(Exception e){ e.printStackTrace(); }
    }


    public void onActivityCreated(Activity activity, Bundle savedInstanceState)
    {
    }

    public void onActivityDestroyed(Activity activity)
    {
    }

    public void onActivityPaused(Activity activity)
    {
    }

    public void onActivityResumed(Activity activity)
    {
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState)
    {
    }

    public void onActivityStarted(Activity activity)
    {
    	try
   		{
		    // While an ad is on screen, a newly started activity leaves the running flow
		    // untouched.
		    if (appOpenAdManager == null || appOpenAdManager.isShowing) return;
		    currentActivity = activity;
		    mainActivity = (MainActivity) currentActivity;
		    // Each start opens a new flow, so the clock, the finished flag and the load guard all
		    // return to their initial values.
		    elapsedMs = 0;
            adFlowFinished = false;
		    appOpenAdManager.isLoading = false;

		    // Cancelling any pending tick first keeps a single timer chain running after repeated
		    // starts.
		    if(handler != null) handler.removeCallbacks(checkRunnable);

		    handler.postDelayed(checkRunnable, 100);
		}
        catch(Exception e)
        {
        	e.printStackTrace(); 
        }
    }

    public void onActivityStopped(Activity activity)
    {
    	// Leaving the app ends the flow, so a late ad stays off screen; onActivityStarted starts it again.
    	if (activity == currentActivity) finishAdFlow();
    }
}
