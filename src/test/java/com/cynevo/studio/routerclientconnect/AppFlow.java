package com.cynevo.studio.routerclientconnect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.*;
import android.os.Looper;

import com.cynevo.studio.routerclientconnect.activites.MainMenuActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/** Drives the app as a user does: from the launcher intent, through the intents it starts. */
abstract class AppFlow {

    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.resetStatics();
        TestSupport.connectWifi();
        // Frames only as the test moves the clock: else the splash's endless ripple runs the
        // clock on by seconds at the first idle, past the 2.5 s the tests time.
        ShadowChoreographer.setPaused(true);
    }

    SharedPreferences prefs() {
        return app.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE);
    }

    /** The manifest's launcher activity. */
    Activity launch() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<?> type = Class.forName(launcher.getComponent().getClassName());
        return Robolectric.buildActivity(type.asSubclass(Activity.class), launcher).setup().get();
    }

    /** Runs the main looper for ms in 50 ms steps (each step gives a frame). */
    static void idle(long ms) {
        for (long t = 0; t < ms; t += 50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(50, ms - t)));
    }

    /** Asserts the next activity started from `from` and brings it up. */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next == null ? null : next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** A later run: the splash reaches the main menu by itself. */
    MainMenuActivity menu() throws Exception {
        prefs().edit().putBoolean("FirstTimeRun", false).commit();
        Activity splash = launch();
        idle(2500);
        return follow(splash, MainMenuActivity.class);
    }
}
