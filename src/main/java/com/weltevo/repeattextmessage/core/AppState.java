/*
 * Keeps an in-memory copy of the app's settings in public fields, backed by the private
 * SharedPreferences file data_state. Other classes read and change these fields directly. The
 * constructor loads every key, and savePreferences writes every field back with one synchronous
 * commit, so a single call persists all changes made since the last one. The field initializers
 * are the values used when a key has never been stored.
 */
package com.weltevo.repeattextmessage.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class AppState {

    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    public long appLaunchTime = 0;
    /**
     * Starts at 4, so a fresh install reaches the threshold of 5 used by
     * MainActivity.maybeShowRate after its first pause.
     */
    public int sessionCount = 4;
    public long lastRateTime = 0;
    public boolean rated = false;

    public long launchCount = 0;
    public String dailyKey = "";
    public int dailyStatus = 0;

    public String nightMode = "-1";
    public String nativeAdLabel = "1";
    public String adTypeSetting = "1";
    public String adTypeListSetting = "-1";

    public String repeatCount = "10";
    public String textMessage = "I \u2764\ufe0f YOU";
    public String separator = "0";
    public String homeState = "10_2222_1_2222_1_2222_-1_2222_I \u2764\ufe0f YOU";

    @SuppressLint("CommitPrefEdits")
    public AppState(Context context)
    {
        try
        {
            prefs = context.getSharedPreferences("data_state", Context.MODE_PRIVATE);
            // One editor is created here and reused by every savePreferences call.
            prefsEditor = prefs.edit();
            loadPreferences();
        }
        catch(Exception e) { e.printStackTrace(); }
    }

    public void loadPreferences()
    {
        // Each getter falls back to the field's current value, so absent keys keep the defaults
        // above. The key strings must match those in savePreferences, or a stored value is not
        // read back.
        appLaunchTime = prefs.getLong("APP_T", appLaunchTime);
        sessionCount = prefs.getInt("APP_RATE", sessionCount);
        lastRateTime = prefs.getLong("APP_RATE_T", lastRateTime);
        rated = prefs.getBoolean("RATED", rated);

        launchCount = prefs.getLong("AC", launchCount);
        dailyKey = prefs.getString("ANO1", dailyKey);
        nightMode = prefs.getString("anm", nightMode);
        nativeAdLabel = prefs.getString("anl", nativeAdLabel);
        adTypeSetting = prefs.getString("ats", adTypeSetting);
        adTypeListSetting = prefs.getString("atls", adTypeListSetting);
        repeatCount = prefs.getString("qt", repeatCount);
        textMessage = prefs.getString("tx", textMessage);
        separator = prefs.getString("sp", separator);
        homeState = prefs.getString("HS", homeState);
    }

    public void savePreferences()
    {
        try
        { 
            prefsEditor.putLong("APP_T", appLaunchTime);
            prefsEditor.putInt("APP_RATE", sessionCount);
            prefsEditor.putLong("APP_RATE_T", lastRateTime);
            prefsEditor.putBoolean("RATED", rated);

            prefsEditor.putLong("AC", launchCount);
            prefsEditor.putString("ANO1", dailyKey);
            prefsEditor.putString("anm", nightMode);
            prefsEditor.putString("anl", nativeAdLabel);
            prefsEditor.putString("ats", adTypeSetting);
            prefsEditor.putString("atls", adTypeListSetting);
            prefsEditor.putString("qt", repeatCount);
            prefsEditor.putString("tx", textMessage);
            prefsEditor.putString("sp", separator);
            prefsEditor.putString("HS", homeState);

            // commit writes synchronously on the calling thread, which includes the onPause path.
            prefsEditor.commit();
        }
        catch(Exception e){ e.printStackTrace(); }
    }
}
