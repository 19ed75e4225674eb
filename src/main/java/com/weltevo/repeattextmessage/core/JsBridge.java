/*
 * Bridges calls from the page's JavaScript to the app through @JavascriptInterface methods. Each
 * method switches on an action string and ignores unknown ones. call and call4 move their work to
 * the UI thread with runOnUiThread. call2 and call3 set flags and AppState fields directly on the
 * thread that calls them. Values stored through call3 reach storage only when
 * AppState.savePreferences next runs.
 */
package com.weltevo.repeattextmessage.core;

import android.webkit.JavascriptInterface;

import com.weltevo.repeattextmessage.MainActivity;

public class JsBridge {
	private final MainActivity activity;

	public JsBridge(MainActivity activity) {
		this.activity = activity;
	}
	@JavascriptInterface
	public void call(final String action, final int delay) {
		activity.runOnUiThread(() -> handleAction(action));
	}

	private void handleAction(String action)
	{
		switch (action)
		{
			// "al" and "as" are accepted and do nothing.
			case "al":
			case "as":
				break;

			case "ra": if(activity.appActions != null) activity.appActions.openRateApp(); break;
			case "rla": if(activity.appActions != null) activity.appActions.resetRateState(); break;
			case "fe": if(activity.appActions != null) activity.appActions.sendSupportMail(); break;
			case "i": if(activity.webViewManager != null) activity.webViewManager.initPage(); break;
			case "sh": if(activity.appActions != null) activity.appActions.shareApp(); break;
			case "ma": if(activity.appActions != null) activity.appActions.openDeveloperPage(); break;
			case "pp": if(activity.appActions != null) activity.appActions.openPrivacyPolicy(); break;
			case "cs": if(activity.consentManager != null) activity.consentManager.showPrivacyForm(); break;
		}
	}
	@JavascriptInterface
	public void call2(final String action, final int delay)
	{
		switch (action) 
		{
			// "po"/"pc" and "do"/"dc" switch the flags that make onBackPressed close a page or go
			// back inside the page instead of closing the activity.
			case "po": activity.appActions.pageBackHandled = true; break;
			case "pc": activity.appActions.pageBackHandled = false; break;
			case "do": activity.appActions.webBackHandled = true; break;
			case "dc": activity.appActions.webBackHandled = false; break;
		}
	}
	@JavascriptInterface
	public void call3(final String action, final String value) {
		switch(action) 
		{
			case "ats": activity.appState.adTypeSetting = value; break;
			case "atls": activity.appState.adTypeListSetting = value; break;
			case "hs": activity.appState.homeState= value; break;
			case "qt": activity.appState.repeatCount= value; break;
			case "tx": activity.appState.textMessage= value; break;
			case "sp": activity.appState.separator= value; break;
			case "anl": activity.appState.nativeAdLabel = value; break;

		}
	}
	@JavascriptInterface
	public void call4(final String action, final String value, final String value2) {
		activity.runOnUiThread(() -> runActionWithArgs(action, value, value2));
	}
	private void runActionWithArgs(String action, String value, String value2) {
	    switch (action) {
	        case "sh": activity.webViewManager.shareText(value, value2); break;
	        case "cp": activity.webViewManager.copyText(value, value2); break;
	        // Only value is stored for this action, and the background is refreshed after
	        // nightMode changes.
	        case "anm":
	            activity.appState.nightMode = value;
	            activity.webViewManager.updateBackground();
	            break;
	    }
	}
}
