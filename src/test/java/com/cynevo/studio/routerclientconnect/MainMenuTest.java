/*
 * Checks the main menu's side navigation and the network details screen. The first test taps each
 * side-list row in turn. After each tap it checks which screen opened, and that only the tapped
 * row is drawn with the accent colour and the selected icon. The other tests open the details
 * screen from the Wi-Fi header and compare each field with the test network. They also check that
 * the network name is hidden when there is no connection.
 */
package com.cynevo.studio.routerclientconnect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cynevo.studio.routerclientconnect.activites.*;
import com.cynevo.studio.routerclientconnect.fragments.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest extends AppFlow {

    @Test
    public void navRowsOpenTheirScreenAndHighlightOnlyThemselves() throws Exception {
        MainMenuActivity menu = menu();
        ListView nav = (ListView) menu.findViewById(R.id.left_nav_list);
        Class<?>[] screens = {ScanFragment.class, DeviceTrackingFragment.class, RouterPasswordFragment.class};
        // The order 1, 2, 0, 3 moves away from the scan screen first, so the tap on row 0 shows
        // that screen being reopened rather than just left in place.
        for (int row : new int[]{1, 2, 0, 3}) { // the scan screen is open at start
            nav.performItemClick(null, row, row);
            idle(50); // a frame: till then layout's sync barrier holds the fragment commit
            // Rows 0 to 2 swap a fragment into the container; row 3 is expected to lead to the
            // settings activity instead.
            if (row < 3)
                assertEquals(screens[row], menu.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
            else
                follow(menu, SettingsActivity.class);
            // Fresh views are requested from the adapter, so the colour and icon checked are the
            // ones it binds now.
            for (int i = 0; i < 4; i++) {
                View item = nav.getAdapter().getView(i, null, nav);
                int color = ((TextView) item.findViewById(R.id.txt_left_nav_item_text)).getCurrentTextColor();
                // getCreatedFromResId gives the resource id the drawable came from, so icons are
                // compared by id.
                int icon = shadowOf(((ImageView) item.findViewById(R.id.img_left_nav_item)).getDrawable()).getCreatedFromResId();
                assertEquals(app.getColor(i == row ? R.color.accent2 : R.color.primary_text), color);
                assertEquals(i == row ? R.drawable.ic_nav_item_selected : R.drawable.ic_nav_item, icon);
            }
        }
    }

    @Test
    public void wifiHeaderOpensNetworkDetails() throws Exception {
        MainMenuActivity menu = menu();
        menu.findViewById(R.id.lnDeviceIndo).performClick();
        Activity info = follow(menu, GetwayActivity.class);
        // ids and shown are parallel arrays: the text of each view must equal the value at the
        // same index.
        int[] ids = {R.id.network_name_big, R.id.network_ip, R.id.network_dns1, R.id.network_dns2,
                R.id.network_gateway, R.id.network_lease_time, R.id.network_net_mask, R.id.network_net_bssid};
        // The lease time is compared through the app's own time string, so the check does not
        // depend on that string's wording.
        String[] shown = {TestSupport.SSID, "127.0.0.2", "127.0.0.53", "127.0.0.54",
                "127.0.0.1", info.getString(R.string.time, 1, 2), "255.255.255.0", TestSupport.BSSID};
        for (int i = 0; i < ids.length; i++)
            assertEquals(shown[i], ((TextView) info.findViewById(ids[i])).getText().toString());
        assertEquals(View.VISIBLE, info.findViewById(R.id.network_name_big).getVisibility());
    }

    @Test
    public void noConnectionHidesNetworkName() {
        // Set before the activity is built, so its first setup already sees no connection.
        TestSupport.setWifiConnected(false);
        Activity info = Robolectric.buildActivity(GetwayActivity.class).setup().get();
        assertEquals(View.GONE, info.findViewById(R.id.network_name_big).getVisibility());
    }
}
