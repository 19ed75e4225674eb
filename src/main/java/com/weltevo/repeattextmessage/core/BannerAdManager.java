/*
 * Manages MainActivity's banner ad and exit dialog views, so it must be built after setContentView
 * has inflated them. The banner is held until enableBanner runs, which ConsentManager calls once
 * consent allows it or fails, and it is added at most once. canShowAds turns AppState.dailyStatus
 * into the answer MyApplication uses to run or skip the app-open ad, and onBackPressed reads
 * adLayoutVisible.
 */
package com.weltevo.repeattextmessage.core;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.weltevo.repeattextmessage.MainActivity;
import com.weltevo.repeattextmessage.R;

public class BannerAdManager {

    private final MainActivity activity;

    public boolean adLayoutVisible = true;
    private boolean bannerLoaded = false;
    private boolean bannerHeld = true;

    private final FrameLayout nativeAdFrame;

    private final LinearLayout exitDialogLayout;

    public BannerAdManager(MainActivity activity)
    {
        this.activity = activity;

        nativeAdFrame = activity.findViewById(R.id.native_f);

        exitDialogLayout = activity.findViewById(R.id.e);

        LinearLayout exitBg = activity.findViewById(R.id.e_bg);
        LinearLayout exitYes = activity.findViewById(R.id.e_yes);

        exitBg.setOnClickListener(v -> hideExitDialog(v));
        exitYes.setOnClickListener(v -> exitApp(v));
    }

    private void hideExitDialog(View v)
    {
        exitDialogLayout.setVisibility(LinearLayout.GONE);
    }

    private void exitApp(View v)
    {
        activity.finish();
    }

    public void loadBanner()
    {
        // bannerHeld starts true, so calls before enableBanner do nothing. bannerLoaded is set
        // only after loadAd is reached, so a failure before that point lets a later call retry.
        if(bannerLoaded || bannerHeld) return;

        try
        {
            RelativeLayout bannerContainer = activity.findViewById(R.id.a);
            BaseAdView bannerView = new AdView(activity);
            bannerView.setAdSize(AdSize.BANNER);
            bannerView.setAdUnitId("ca-app-pub-0000000000000000/0000000002");

            bannerContainer.addView(bannerView);
            bannerView.loadAd(new AdRequest.Builder().build());
            bannerLoaded = true;
        }
        catch(Exception e){ e.printStackTrace(); }
    }

    public void enableBanner()
    {
        // ConsentManager can call this several times, and bannerLoaded keeps the result to a
        // single banner.
        bannerHeld = false;
        loadBanner();
    }

    public boolean canShowAds()
    {
        return activity.appState.dailyStatus != 1;
    }
}
