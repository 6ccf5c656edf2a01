/*
 * Tests the splash screen's timing and its "FirstTimeRun" preference. Time is advanced in steps,
 * with checks just before and just after the 2500 ms mark. On a first run the privacy policy row
 * appears then, and only the start button opens the menu. On later runs the row stays gone and the
 * menu opens by itself once routers are loaded.
 */
package com.cynevo.studio.routerclientconnect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cynevo.studio.routerclientconnect.activites.*;
import com.cynevo.studio.routerclientconnect.fragments.RouterPasswordFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest extends AppFlow {

    @Test
    public void firstRunShowsPolicyThenStartOpensMenu() throws Exception {
        Activity splash = launch();
        View policyRow = splash.findViewById(R.id.lnPrivacyPolicy);
        // At 2400 ms the row is not yet shown. The next 100 ms reach 2500 ms, when it must be
        // visible.
        idle(2400);
        assertNotEquals(View.VISIBLE, policyRow.getVisibility());
        idle(100);
        assertEquals(View.VISIBLE, policyRow.getVisibility());
        // A first run never moves on to the menu without the start tap.
        assertNull(shadowOf(splash).getNextStartedActivity());
        splash.findViewById(R.id.btn_start_apoo).performClick();
        follow(splash, MainMenuActivity.class);
        // getBoolean defaults to true here, so false proves the tap wrote the flag.
        assertFalse(prefs().getBoolean("FirstTimeRun", true));
    }

    @Test
    public void laterRunLoadsRoutersAndOpensMenuByItself() throws Exception {
        // commit writes the flag before launch reads it.
        prefs().edit().putBoolean("FirstTimeRun", false).commit();
        Activity splash = launch();
        assertEquals(View.GONE, splash.findViewById(R.id.lnPrivacyPolicy).getVisibility());
        idle(2400);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(100);
        // By 2500 ms the router list must already be filled, before the menu opens.
        assertFalse(RouterPasswordFragment.routerList.isEmpty());
        follow(splash, MainMenuActivity.class);
    }

    @Test
    public void privacyTapOpensPolicyAndHoldsStartForOneSecond() throws Exception {
        Activity splash = launch();
        idle(2500);
        splash.findViewById(R.id.lnWarrapperTextPrivacyPolicy).performClick();
        follow(splash, PrivacyPolicyActivity.class);
        splash.findViewById(R.id.tv_privacyp).performClick();
        // The second tap's intent is kept to build the policy page afterwards.
        Intent policy = shadowOf(splash).getNextStartedActivity();
        // For 1000 ms after a policy tap, start does nothing. At 900 ms the tap is ignored and the
        // flag is still unwritten.
        idle(900);
        splash.findViewById(R.id.btn_start_apoo).performClick();
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(prefs().contains("FirstTimeRun"));
        // This brings the total to 1000 ms, after which the same tap opens the menu.
        idle(100);
        splash.findViewById(R.id.btn_start_apoo).performClick();
        follow(splash, MainMenuActivity.class);

        Activity page = Robolectric.buildActivity(PrivacyPolicyActivity.class, policy).setup().get();
        // The WebView is taken as the first child of the content view, so the page must set it as
        // its whole content.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(page.getString(R.string.privacy_policy_url), shadowOf(web).getLastLoadedUrl());
    }
}
