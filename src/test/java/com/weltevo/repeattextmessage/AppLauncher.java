/*
 * Runs one launch of MainActivity under Robolectric and prints what it finds instead of asserting.
 */
package com.weltevo.repeattextmessage;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Starts the app in Robolectric, its host here: mvn -B test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity activity = controller.get();
        // Read right after create, so this is the URL the WebView was given while the activity was
        // being built.
        System.out.println("page: " + shadowOf(activity.webView).getLastLoadedUrl());

        controller.start().resume().visible();
        // Advances the main looper eleven seconds, running each task due in that time, before the
        // views with ids l and a are inspected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        System.out.println("cover l hidden: " + (activity.findViewById(R.id.l).getVisibility() != View.VISIBLE));
        System.out.println("banner in a: " + (((ViewGroup) activity.findViewById(R.id.a)).getChildCount() > 0));
    }
}
