/*
 * Carries out the app's actions for MainActivity and the page: store, share, mail and policy
 * intents, the rate prompt, and back steps sent into the WebView as javascript: URLs. The
 * constructor builds the store URLs from the package name. It then runs updateDailyCounter, which
 * sets appState.dailyStatus for BannerAdManager.canShowAds, so activity.appState must already
 * exist. The three public flags are set by the page through JsBridge and read by
 * MainActivity.onBackPressed.
 */
package com.weltevo.repeattextmessage.core;

import android.content.Intent;
import android.net.Uri;

import androidx.core.app.ShareCompat;

import com.weltevo.repeattextmessage.MainActivity;
import com.weltevo.repeattextmessage.R;

import java.security.MessageDigest;
import java.util.Calendar;

public class AppActions {

    private final MainActivity activity;

    private String playStoreWebUrl = "https://play.google.com/store/apps/details?id=";
    private String playStoreMarketUrl = "market://details?id=";

    public boolean rateDialogPending = false;
    public boolean webBackHandled = false;
    public boolean pageBackHandled = false;

    private final String privacyLanguage;


    public AppActions(MainActivity activity)
    {
        this.activity = activity;

        // Appending the package name makes both URLs open this app's own store page.
        playStoreWebUrl += activity.getPackageName();
        playStoreMarketUrl += activity.getPackageName();

        privacyLanguage = activity.getString(R.string.lng);

        updateDailyCounter();
    }

    /**
     * Hashes the fixed prefix followed by the input with MD5 and returns the first 10 hex
     * characters, or an empty string if hashing throws.
     */
    private String md5Prefix(String input)
    {
        try
        {
            String publisherId = "ca-app-pub-0000000000000000/0000000002";
            input = publisherId + input;
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(input.getBytes());
            byte messageDigest[] = digest.digest();
            StringBuilder hexString = new StringBuilder();
            // Bytes are written without zero padding, so byte 0x0a adds "a" and 0xff adds "ff";
            // the 16 digest bytes therefore give 16 to 32 characters.
            for(byte aMessageDigest : messageDigest) hexString.append(Integer.toHexString(0x00FF & aMessageDigest));
            String md5Hash = hexString.toString();
            return md5Hash.length() > 10 ? md5Hash.substring(0, 10) : md5Hash.substring(0, md5Hash.length() - 1);
        }
        catch(Exception e){ e.printStackTrace(); }
        return "";
    }

    private boolean isRateIntervalElapsed()
    {
        try
        {
            long nowSec = System.currentTimeMillis() / 1000;
            // Compares the elapsed seconds against one day, 86400 s, and abs makes a clock set
            // back by more than a day count too. The new time is stored only when this returns
            // true, and it is saved at the next savePreferences.
            if(Math.abs(nowSec - activity.appState.lastRateTime) > 86400)
            {
                activity.appState.lastRateTime = nowSec;
                return true;
            }
        }
        catch(Exception e){ e.printStackTrace(); }
        return false;
    }

    // Derives a key from today's date and compares it with the stored one
    private void updateDailyCounter()
    {
        try
        {
            Calendar calendar = Calendar.getInstance();
            calendar.setFirstDayOfWeek(Calendar.MONDAY);
            // The key joins the year, the 1-based month and the day with no separators. For month
            // index 2 and day 5, the digits 3 and 5 follow the year, and md5Prefix then hashes the
            // result.
            String key = md5Prefix("" +
            calendar.get(Calendar.YEAR) +
            (calendar.get(Calendar.MONTH) + 1) +
            calendar.get(Calendar.DAY_OF_MONTH));

            // A launchCount below 2 or a key already stored today sets status 1, which blocks the
            // app-open ad.
            if(activity.appState.launchCount < 2 || (!key.isEmpty() && activity.appState.dailyKey.equals(key)))
            {
                activity.appState.dailyStatus = 1;
            }
            else
            {
                // A new day stores the key and saves it at once, so later launches on the same day
                // match it and get status 1.
                activity.appState.dailyKey = key;
                activity.appState.savePreferences();
                activity.appState.dailyStatus = 0;
            }
        }
        catch(Exception e) { e.printStackTrace(); }
    }

    public void webGoBack()
    {
        // Clearing the flag first means the next back press skips this step unless the page sets
        // the flag again through JsBridge; dismissWebPage does the same.
        webBackHandled = false;
        activity.webView.loadUrl("javascript:js_back()");
    }

    public void requestRate()
    {
        // The count resets even when the interval blocks the prompt, so maybeShowRate needs five
        // more pauses before it asks again.
        activity.appState.sessionCount = 0;
        if(!isRateIntervalElapsed())
        {
            return;
        }
        // While set, onBackPressed ignores back until the page sends "ra" or "rla" through
        // JsBridge.
        rateDialogPending = true;
        activity.webView.loadUrl("javascript:js_rate()");
    }

    public void sendSupportMail()
    {
        try
        {
            Intent mailIntent = new Intent(Intent.ACTION_VIEW);
            mailIntent.setData(Uri.parse("mailto:support@mail.example?subject=&body="));
            activity.startActivity(mailIntent);
        }
        catch(Exception e){ e.printStackTrace(); }
    }

    public void openDeveloperPage()
    {
        webGoBack();
        try
        {
            // The market: URI is tried first, and if startActivity throws, for example because no
            // app handles it, the https page opens instead.
            Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://apps/developer?id=sampledev")); 
            activity.startActivity(mIntent);
        }
        catch(Exception e)
        {
            try
            {
                Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=sampledev")); 
                activity.startActivity(mIntent);
            }
            catch(Exception e2){ e2.printStackTrace(); }
        }
    }

    public void dismissWebPage()
    {
        pageBackHandled = false;
        activity.webView.loadUrl("javascript:js_back()");
    }


    public void openPrivacyPolicy()
    {
        try
        {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app.sampledev.example/privacy-policy/?l=" + privacyLanguage));
            activity.startActivity(browserIntent);
        }
        catch(Exception e){ e.printStackTrace(); }
    }


    public void openRateApp()
    {
        rateDialogPending = false;
        // rated stops maybeShowRate from asking again, and it is persisted with the next
        // savePreferences.
        activity.appState.rated = true;

        try
        {
            // Uses the same market-then-web fallback as openDeveloperPage.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(playStoreMarketUrl));
            activity.startActivity(intent);
        }
        catch(Exception e)
        {
            try
            {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(playStoreWebUrl));
                activity.startActivity(intent);
            }
            catch(Exception ex){ ex.printStackTrace(); }
        }
    }

    public void resetRateState() { rateDialogPending = false; webBackHandled = false; }

    public void shareApp()
    {
        try
        {
            String message = activity.getString(R.string.app_name) + "\n" + playStoreWebUrl;
            ShareCompat.IntentBuilder.from(activity)
            .setType("text/plain")
            .setText(message)
            .startChooser();
        }
        catch(Exception e) { e.printStackTrace(); }
    }
}
