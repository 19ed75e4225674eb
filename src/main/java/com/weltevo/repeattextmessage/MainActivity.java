/*
 * Hosts the app's screen and wires its helpers. onCreate starts ConsentManager and loads AppState,
 * then initManagers builds AppActions, WebViewManager and BannerAdManager. AppState must come
 * before initManagers because the AppActions constructor reads it. The helpers reach one another
 * through this activity's public fields. Back presses are routed by flags the page sets through
 * JsBridge, and each pause counts a session and saves state.
 */
package com.weltevo.repeattextmessage;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.weltevo.repeattextmessage.ads.WebViewManager;
import com.weltevo.repeattextmessage.core.AppActions;
import com.weltevo.repeattextmessage.core.AppState;
import com.weltevo.repeattextmessage.core.BannerAdManager;
import com.weltevo.repeattextmessage.core.ConsentManager;

public class MainActivity extends Activity {

	/**
	 * Copies the system configuration with fontScale forced to 1, so the user's text-size setting
	 * does not scale this activity, and applies it before super.attachBaseContext.
	 */
	protected void attachBaseContext(Context base)
	{
		try
		{
			Configuration override = new Configuration(base.getResources().getConfiguration());
			override.fontScale = 1;
			applyOverrideConfiguration(override);
			super.attachBaseContext(base);
		}
		catch(Exception e) { e.printStackTrace(); }
	}

	public WebView webView;

	public ConsentManager consentManager;
	public BannerAdManager bannerAdManager;
	public WebViewManager webViewManager;
	public AppActions appActions;
	public AppState appState;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The consent request starts before the managers exist, so its callbacks null-check
		// bannerAdManager and webViewManager.
		consentManager = new ConsentManager(this); 
		appState = new AppState(this);

		initManagers();
	}

	protected void onResume() {
		if (webViewManager != null) {
			webViewManager.triggerRating();
		}
		super.onResume();
	}

	protected void onPause() {
		// Each pause counts one session; the save also writes any other AppState changes, such as
		// rated or dailyKey, in the same commit.
		++appState.sessionCount;
		appState.savePreferences();
		super.onPause();
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	public void maybeShowRate()
	{
		// Asks only while the app is unrated and at least 5 sessions are counted; requestRate
		// resets the count, so a later prompt needs 5 more pauses.
		if(appState != null && !appState.rated && appState.sessionCount >= 5) if(appActions != null) appActions.requestRate();
	}

	public void initManagers() 
	{
		appActions = new AppActions(this);
		webViewManager = new WebViewManager(this);
		bannerAdManager = new BannerAdManager(this);
	}

	public void onBackPressed() {
		// adLayoutVisible starts true and only hideAdLayout clears it, so back does nothing until
		// the app-open ad flow ends.
		if (bannerAdManager != null && bannerAdManager.adLayoutVisible) return;
		if (appActions != null && appActions.rateDialogPending) return;
		else if (appActions != null && appActions.webBackHandled) appActions.webGoBack();
		else if (appActions != null && appActions.pageBackHandled) appActions.dismissWebPage();
		else {
			super.onBackPressed();
			finish();
		}
	}
	
	public void hideAdLayout()
	{
		bannerAdManager.adLayoutVisible = false;
		findViewById(R.id.l).setVisibility(LinearLayout.GONE);
	}
}
