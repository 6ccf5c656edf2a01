/*
 * Drives the settings screen under Robolectric. It reaches the screen from the menu's navigation
 * list, checks the version it shows, and checks which intent each row starts depending on which
 * apps the shadow package manager knows. install registers a handler activity with an intent
 * filter for one action and scheme. click taps a row and takes the next started intent recorded by
 * the activity's shadow.
 */
package com.cynevo.studio.routerclientconnect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.cynevo.studio.routerclientconnect.activites.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppFlow {

    private static final String MAIL = "contact@mail.example";

    /** Installs an app that handles the action on the scheme. */
    private void install(String action, String scheme) {
        // Names come from the scheme, so "mailto" gives app.mailto/app.mailto.Main and each scheme
        // gets its own handler.
        ComponentName handler = new ComponentName("app." + scheme, "app." + scheme + ".Main");
        IntentFilter filter = new IntentFilter(action);
        // Implicit intents sent through startActivity only match filters that carry the default
        // category, so without it the handler would not resolve.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(handler);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(handler, filter);
    }

    private static Intent click(Activity settings, int row) {
        settings.findViewById(row).performClick();
        // Returns null when the tap started nothing, which the no-mail test relies on.
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void settingsShowVersionOpenStoreAndMailAndGoBack() throws Exception {
        MainMenuActivity menu = menu();
        ((ListView) menu.findViewById(R.id.left_nav_list)).performItemClick(null, 3, 3);
        Activity settings = follow(menu, SettingsActivity.class);
        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        assertEquals(version, ((TextView) settings.findViewById(R.id.tvVersion)).getText().toString());
        // No market handler is installed here, yet the intent is still recorded, because
        // activities are not checked until checkActivities(true) is set, as in the browser test.
        assertEquals("market", click(settings, R.id.rlApps).getData().getScheme());

        // With a mailto handler present, the mail rows start a chooser rather than showing a
        // toast.
        install(Intent.ACTION_SENDTO, "mailto");
        // Each pair holds a row id and the string the chooser title must equal.
        int[][] rows = {{R.id.rlReportBugs, R.string.bugs_report}, {R.id.rlFeedback, R.string.feedback}};
        for (int[] row : rows) {
            Intent chooser = click(settings, row[0]);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals(app.getString(row[1]), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
            Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SENDTO, mail.getAction());
            // Uri.decode removes percent-encoding, so the address matches even if the intent
            // encoded it.
            assertEquals("mailto:" + MAIL, Uri.decode(mail.getDataString()));
        }
        settings.findViewById(R.id.back_button).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void withoutStoreAppsOpensBrowser() {
        // With activity checks on, a market intent that no app handles fails to start, and the
        // screen must fall back to the http address.
        shadowOf(app).checkActivities(true);
        install(Intent.ACTION_VIEW, "http");
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Intent web = click(settings, R.id.rlApps);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http", web.getData().getScheme());
    }

    @Test
    public void withoutMailAppMailRowsToastTheAddress() {
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        for (int row : new int[]{R.id.rlReportBugs, R.id.rlFeedback}) {
            // Reset so that each row's toast is checked on its own.
            ShadowToast.reset();
            // Null shows that nothing was started; the toast carries the address instead.
            assertNull(click(settings, row));
            assertEquals(app.getString(R.string.send_email_to) + " " + MAIL, ShadowToast.getTextOfLatestToast());
        }
    }
}
