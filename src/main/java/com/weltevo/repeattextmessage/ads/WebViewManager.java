/*
 * Binds the activity's WebView to a local HTML page with a JavaScript object named "app", and
 * carries out the page's requests that need views or system services. These requests hand the page
 * its saved state, call its consent function, share or copy text and set the background colour.
 * The constructor looks the view up by id, so it must run after the activity's layout is set.
 * Calls into the page are made by loading javascript: URLs into the same view.
 */
package com.weltevo.repeattextmessage.ads;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.core.app.ShareCompat;

import com.weltevo.repeattextmessage.MainActivity;
import com.weltevo.repeattextmessage.R;
import com.weltevo.repeattextmessage.core.AppState;
import com.weltevo.repeattextmessage.core.JsBridge;

import org.json.JSONObject;

/**
 * Owns the WebView that holds the page and answers the page's calls that need views.
 */
public class WebViewManager {

    private final MainActivity activity;
    private final WebView webView;

    public WebViewManager(MainActivity activity)
    {
        this.activity = activity;

        webView = activity.findViewById(R.id.w);
        activity.webView = webView;
        webView.getSettings().setJavaScriptEnabled(true);
        // Registered before loadUrl, because an interface added to a WebView only becomes visible
        // to pages loaded after the call.
        webView.addJavascriptInterface(new JsBridge(activity), "app");
        webView.loadUrl("file:///android_asset/index.html");

        // Counts this start after AppActions has read the count; the app-open ad waits for two.
        activity.appState.launchCount++;
    }

    public void triggerRating()
    {
        activity.maybeShowRate();
    }

    public void showConsent()
    {
        webView.loadUrl("javascript:js_consent()");
    }

    public void initPage()
    {
        try
        {
            AppState appState = activity.appState;
            JSONObject state = new JSONObject();
            state.put("hs", appState.homeState);
            state.put("qt", appState.repeatCount);
            state.put("tx", appState.textMessage);
            state.put("sp", appState.separator);
            state.put("ats", appState.adTypeSetting);
            state.put("atls", appState.adTypeListSetting);
            state.put("anl", appState.nativeAdLabel);
            state.put("anm", appState.nightMode);
            // A javascript: URL is percent-decoded, so a % in the values goes in as its JavaScript escape.
            webView.loadUrl("javascript:js_init(" + state.toString().replace("%", "\\u0025") + ")");
        }
        catch(Exception e){ e.printStackTrace(); }
    }

    public void shareText(String text, String title)
    {
        try
        {
            ShareCompat.IntentBuilder.from(activity)
            .setType("text/plain")
            .setText(text)
            .setChooserTitle(title)
            .startChooser();
        }
        catch(Exception e){ e.printStackTrace(); }
    }

    /**
     * The message serves both as the clip's label and as the toast text.
     */
    public void copyText(String text, String message)
    {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(message, text));
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    public void updateBackground()
    {
        // "-1" follows the system's night mode, "1" is light and "2" dark.
        String mode = activity.appState.nightMode;
        // Masks the night bits of uiMode. With mode "-1" at system night this is true and the view
        // turns black. Mode "1" stays white even at night, and any value other than "2" or "-1"
        // counts as light.
        boolean systemNight = (activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        boolean dark = mode.equals("2") || (mode.equals("-1") && systemNight);
        webView.setBackgroundColor(dark ? Color.BLACK : Color.WHITE);
    }
}
