/*
 * A single Robolectric test walks the launch path twice against a simulated Wi-Fi connection. Each
 * pass builds the splash from the manifest's launch intent and lets 2.5 s pass on the main looper.
 * It then follows the started intent into the next activity and checks that it is the main menu.
 * The first pass presses Start, while the second presses nothing and shares the same application
 * and preferences. report prints each navigation row's label.
 */
package com.cynevo.studio.routerclientconnect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.cynevo.studio.routerclientconnect.activites.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;

/**
 * The start: launches the app from the manifest's launcher activity the way Android does, first
 * as a first run (through Start), then as a later run (by itself), and prints the screen reached
 * and its navigation rows. Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Wi-Fi is connected before any activity is created.
        TestSupport.connectWifi();
        // The launch intent gives the splash the same action and categories Android would send.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());

        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // The 2.5 s of looper time lets the splash's delayed work run before the button is
        // pressed.
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofMillis(2500));
        System.out.println("First run: " + splash.getClass().getSimpleName() + ", pressing Start");
        // The next started activity is read right after the click, so the click handler must start
        // it synchronously.
        splash.findViewById(R.id.btn_start_apoo).performClick();
        // If nothing was started, next is null and report fails with a NullPointerException.
        report(shadowOf(splash).getNextStartedActivity());

        // A fresh splash instance; no preferences or statics are reset between the two passes.
        splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofMillis(2500));
        System.out.println("Later run: " + splash.getClass().getSimpleName() + ", waiting");
        report(shadowOf(splash).getNextStartedActivity());
    }

    private void report(Intent next) throws Exception {
        // Builds whatever class the intent names, so a wrong target shows up in the assertion
        // below rather than as a cast error.
        Activity menu = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("Reached: " + menu.getClass().getSimpleName());
        ListView nav = (ListView) menu.findViewById(R.id.left_nav_list);
        for (int i = 0; i < nav.getAdapter().getCount(); i++) {
            // The adapter is asked for each row with no view to reuse, so labels are read without
            // the list being laid out.
            TextView label = (TextView) nav.getAdapter().getView(i, null, nav).findViewById(R.id.txt_left_nav_item_text);
            System.out.println("  nav row " + (i + 1) + ": " + label.getText());
        }
        // The assertion comes after the printout, so the rows are printed even when the wrong
        // screen is reached.
        assertEquals("MainMenuActivity", menu.getClass().getSimpleName());
    }
}
