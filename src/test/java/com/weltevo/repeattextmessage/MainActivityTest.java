/*
 * Drives MainActivity under Robolectric through its lifecycle and through the JsBridge the page
 * calls. It then checks loaded URLs, started intents, views, preferences, clipboard and toasts.
 * Robolectric gives each test a fresh application and empty preferences, so saved values build up
 * only across the repeated starts within one test. Posted main-looper tasks run only when a test
 * idles the looper, which is how callbacks such as ad and consent answers are made to happen at
 * chosen moments.
 */
package com.weltevo.repeattextmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.google.android.ump.ConsentInformation.ConsentStatus;
import com.weltevo.repeattextmessage.core.JsBridge;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Web form of the store link; the share text and the rating fallback are compared with it.
     */
    private static final String STORE_WEB = "https://play.google.com/store/apps/details?id=com.weltevo.repeattextmessage";

    private static ActivityController<MainActivity> start() {
        // setup runs create through visible, and the one-second idle then lets the callbacks
        // posted during start-up run.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(Duration.ofSeconds(1));
        return controller;
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private static JsBridge bridge(MainActivity activity) {
        return (JsBridge) shadowOf(activity.webView).getJavascriptInterface("app");
    }

    private static String lastUrl(MainActivity activity) {
        return shadowOf(activity.webView).getLastLoadedUrl();
    }

    private static boolean coverShown(MainActivity activity) {
        return activity.findViewById(R.id.l).getVisibility() == View.VISIBLE;
    }

    private static Intent nextStarted(MainActivity activity) {
        // Each call removes the intent it returns, so consecutive calls see successive starts, and
        // null once none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startLoadsPageAndHidesCoverAtFirstTickWhenNoAdIsAllowed() {
        // Only create runs here, so the first checks see the view exactly as WebViewManager's
        // constructor left it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity activity = controller.get();
        ShadowWebView webView = shadowOf(activity.webView);
        assertEquals("file:///android_asset/index.html", webView.getLastLoadedUrl());
        assertTrue(activity.webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getJavascriptInterface("app") instanceof JsBridge);

        controller.start().resume().visible();
        // Back while the cover is shown is expected to be swallowed rather than to close the
        // activity.
        activity.onBackPressed();
        assertTrue(coverShown(activity));
        assertFalse(activity.isFinishing());

        idle(Duration.ofMillis(100));
        assertFalse(coverShown(activity));
    }

    @Test
    public void appOpenAdShowsFromTheThirdStartOnceADay() {
        // Two complete starts, each expected to end with dailyStatus 1; the third start then gets
        // 0 and the ad.
        for (int i = 0; i < 2; i++) {
            MainActivity activity = start().pause().stop().destroy().get();
            assertEquals(1, activity.appState.dailyStatus);
        }

        // No one-second idle here, so the cover can be checked after just 100 ms.
        MainActivity third = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(0, third.appState.dailyStatus);
        idle(Duration.ofMillis(100));
        // The stand-in ad is shown and dismissed at once, so the cover goes long before the ten-second limit.
        assertFalse(coverShown(third));
        // A non-empty ANO1 preference is expected once the ad has been shown.
        assertFalse(third.getSharedPreferences("data_state", Context.MODE_PRIVATE).getString("ANO1", "").isEmpty());

        // A fourth start within the same idle time is back at dailyStatus 1, so no second ad is
        // offered.
        MainActivity fourth = start().get();
        assertEquals(1, fourth.appState.dailyStatus);
    }

    @Test
    public void appOpenAdWaitsWhileTheUserIsAwayAndShowsOnReturn() {
        for (int i = 0; i < 2; i++) start().pause().stop().destroy();

        // The user leaves before the ad arrives: it must not open over whatever they went to.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
        // Eleven seconds pass while stopped, and no activity may be started in that time.
        idle(Duration.ofSeconds(11));
        assertNull(nextStarted(controller.get()));

        controller.restart().resume();
        idle(Duration.ofMillis(100));
        // AppOpenAd.show starts an activity with this class name, so seeing it here means the ad
        // was shown only after the return.
        assertEquals("com.google.android.gms.ads.AdActivity", nextStarted(controller.get()).getComponent().getClassName());
    }

    @Test
    public void consentFormShowsWhileRequiredThenBannerLoads() {
        MainActivity activity = start().get();
        ViewGroup banner = activity.findViewById(R.id.a);
        // On first start the consent update marks consent REQUIRED with a form available, and
        // showing the form sets OBTAINED. The banner is then expected as the single child of the
        // view with id a.
        assertEquals(ConsentStatus.OBTAINED, activity.consentManager.consentInfo.getConsentStatus());
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof AdView);

        // "cs" opens the form again; showing it is what obtains consent in the stand-in.
        activity.getSharedPreferences("consent_stand_in", Context.MODE_PRIVATE).edit().putInt("status", ConsentStatus.REQUIRED).commit();
        bridge(activity).call("cs", 0);
        idle(Duration.ofSeconds(1));
        assertEquals(ConsentStatus.OBTAINED, activity.consentManager.consentInfo.getConsentStatus());
        // Still one child: going through consent again must not add a second banner.
        assertEquals(1, banner.getChildCount());
    }

    @Test
    public void obtainedConsentLoadsBannerOnNextStartWithoutForm() {
        start().pause().stop().destroy();
        // Only create this time. After one second the last URL is showConsent's js_consent() call,
        // and the banner is in place without start or resume.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        idle(Duration.ofSeconds(1));
        assertEquals("javascript:js_consent()", lastUrl(activity));
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.a)).getChildCount());
    }

    @Test
    public void ratePromptAfterFiveSessionsOnceADay() {
        ActivityController<MainActivity> controller = start();
        MainActivity activity = controller.get();
        // A pause and resume after start is expected to load js_rate(), and back with that prompt
        // pending must not finish.
        controller.pause().resume();
        assertEquals("javascript:js_rate()", lastUrl(activity));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        // rla clears rateDialogPending, and about:blank marks the view so the five later cycles
        // can be shown to load no prompt.
        bridge(activity).call("rla", 0);
        assertFalse(activity.appActions.rateDialogPending);
        activity.webView.loadUrl("about:blank");
        for (int i = 0; i < 5; i++) controller.pause().resume();
        assertEquals("about:blank", lastUrl(activity));
    }

    @Test
    public void rateOpensStoreAndFallsBackToWeb() {
        MainActivity activity = start().get();
        bridge(activity).call("ra", 0);
        assertTrue(activity.appState.rated);
        // Robolectric by default treats every intent as startable, so the market link is the one
        // taken.
        assertEquals(Uri.parse("market://details?id=com.weltevo.repeattextmessage"), nextStarted(activity).getData());

        // With nothing to take the market links, the web links are opened instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_WEB)), browser);
        bridge(activity).call("ra", 0);
        assertEquals(Uri.parse(STORE_WEB), nextStarted(activity).getData());
    }

    @Test
    public void backAsksThePageWhileItHasADialogOrPageOpen() {
        MainActivity activity = start().get();
        JsBridge bridge = bridge(activity);

        // about:blank before each press ensures the checked URL is the one that press loaded;
        // after do and after po, back is expected to call js_back().
        bridge.call2("do", 0);
        activity.webView.loadUrl("about:blank");
        activity.onBackPressed();
        assertEquals("javascript:js_back()", lastUrl(activity));

        bridge.call2("po", 0);
        activity.webView.loadUrl("about:blank");
        activity.onBackPressed();
        assertEquals("javascript:js_back()", lastUrl(activity));
        assertFalse(activity.isFinishing());

        // A third press is expected to finish the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void linksOpenMailShareDeveloperPageAndPrivacyPolicy() {
        MainActivity activity = start().get();
        JsBridge bridge = bridge(activity);

        bridge.call("fe", 0);
        assertEquals("mailto", nextStarted(activity).getData().getScheme());

        bridge.call("sh", 0);
        Intent share = nextStarted(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser wraps the share intent in EXTRA_INTENT; its text is a name line followed by
        // the store link.
        assertEquals("Repeater\n" + STORE_WEB, share.getStringExtra(Intent.EXTRA_TEXT));

        bridge.call("ma", 0);
        assertEquals(Uri.parse("market://apps/developer?id=sampledev"), nextStarted(activity).getData());

        bridge.call("pp", 0);
        assertTrue(nextStarted(activity).getDataString().endsWith("?l=en"));
    }

    @Test
    public void pageStateSurvivesRestartAndIsHandedToThePage() throws Exception {
        ActivityController<MainActivity> controller = start();
        MainActivity first = controller.get();
        // Values set through the bridge in the first activity must come back in the second
        // activity's js_init state after a destroy and a new start.
        bridge(first).call3("qt", "25");
        // Holds a % and quotes, the two characters initPage's encoding has to carry through.
        bridge(first).call3("tx", "100% \"sure\"");
        bridge(first).call3("sp", "1");
        bridge(first).call4("anm", "2", "");
        controller.pause().stop().destroy();

        MainActivity second = start().get();
        bridge(second).call("i", 0);
        String url = lastUrl(second);
        assertTrue(url.startsWith("javascript:js_init(") && url.endsWith(")"));
        // A javascript: URL is percent-decoded, so no raw % may reach it.
        assertFalse(url.contains("%"));
        JSONObject state = new JSONObject(url.substring("javascript:js_init(".length(), url.length() - 1));
        assertEquals("25", state.getString("qt"));
        assertEquals("100% \"sure\"", state.getString("tx"));
        assertEquals("1", state.getString("sp"));
        assertEquals("2", state.getString("anm"));
    }

    @Test
    public void textIsSharedCopiedAndBackgroundFollowsMode() {
        MainActivity activity = start().get();
        JsBridge bridge = bridge(activity);

        // call4 passes the text and the chooser title; the title lands in EXTRA_TITLE and the text
        // in the wrapped intent.
        bridge.call4("sh", "hi hi hi", "Share with");
        Intent chooser = nextStarted(activity);
        assertEquals("Share with", chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("hi hi hi", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        bridge.call4("cp", "hi hi hi", "Copied");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hi hi hi", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());

        // Modes "2" and "1" are fixed dark and light, so these colours hold whatever the emulated
        // system mode is.
        bridge.call4("anm", "2", "");
        assertEquals(Color.BLACK, shadowOf(activity.webView).getBackgroundColor());
        bridge.call4("anm", "1", "");
        assertEquals(Color.WHITE, shadowOf(activity.webView).getBackgroundColor());
    }
}
