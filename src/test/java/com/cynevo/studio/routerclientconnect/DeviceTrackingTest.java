/*
 * Drives the device-tracking screen end to end. Two tracked entries are inserted, the main menu
 * opens the tracking screen from its side list, and one entry is renamed through its options sheet
 * and then deleted in delete mode. After each step the test checks both the database and the rows
 * shown. The screen is opened while a second thread holds the database's monitor, so it must not
 * block the main thread on that lock. entry() builds the map the insert takes and is shared with
 * NotesDatabaseTest.
 */
package com.cynevo.studio.routerclientconnect;

import static org.junit.Assert.*;
import static com.cynevo.studio.routerclientconnect.TestSupport.idle;
import static com.cynevo.studio.routerclientconnect.TestSupport.text;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cynevo.studio.routerclientconnect.activites.MainMenuActivity;
import com.cynevo.studio.routerclientconnect.database.NotesDatabase;
import com.cynevo.studio.routerclientconnect.fragments.DeviceTrackingFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DeviceTrackingTest {

    /**
     * Tracking ids are a MAC and the network BSSID joined by '#'; this id is used again to look
     * the printer up after the rename and the delete.
     */
    private static final String PRINTER = "aa:bb:cc:00:00:01#" + TestSupport.BSSID;
    private NotesDatabase db;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetStatics();
        TestSupport.connectWifi();
        db = NotesDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Maps an id, IP, host name and description onto the keys insertDeviceTracking reads; the
     * Wi-Fi name and gateway are fixed. A null id is allowed here, and NotesDatabaseTest expects
     * the insert to return -1 for it.
     */
    static Map<String, String> entry(String id, String ip, String host, String description) {
        Map<String, String> m = new HashMap<>();
        m.put("id", id);
        m.put("name", host);
        m.put("description", description);
        m.put("device_id", ip);
        m.put("wifi_name", TestSupport.SSID);
        m.put("gateway_id", "127.0.0.1");
        return m;
    }

    @Test
    public void listsRenamesAndDeletesTrackedDevices() throws Exception {
        // Inserted before the activity starts, so the screen finds both rows on its first load.
        db.insertDeviceTracking(entry(PRINTER, "127.0.0.5", "printer", "Office printer"));
        db.insertDeviceTracking(entry("aa:bb:cc:00:00:02#" + TestSupport.BSSID, "127.0.0.6", "phone", "My phone"));
        MainMenuActivity activity = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        ListView nav = activity.findViewById(R.id.left_nav_list);
        // The list is read off the main thread: the screen opens while another thread holds the database.
        CountDownLatch held = new CountDownLatch(1), released = new CountDownLatch(1);
        // Set to true if the release never arrives within five seconds, which means the main
        // thread stalled behind the held lock. It is an array so the lambda can write to it.
        boolean[] timedOut = {false};
        // Locks the database instance itself, so any code synchronizing on that same object waits
        // until released is counted down.
        Thread holder = new Thread(() -> { synchronized (db) {
            held.countDown();
            try { timedOut[0] = !released.await(5, TimeUnit.SECONDS); } catch (InterruptedException e) { }
        } });
        holder.start();
        // Waits until the lock is really held; otherwise the click could run before the thread
        // takes it, and the test would prove nothing.
        held.await();
        // Row 1 of the side list opens the tracking screen.
        nav.performItemClick(nav.getChildAt(1), 1, 1);
        idle();
        // Reached only if the click and the idle did not block on the lock. The holder then lets
        // go, and the background read can finish.
        released.countDown();
        holder.join();
        assertFalse(timedOut[0]);
        DeviceTrackingFragment fragment = (DeviceTrackingFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
        // Rows appear only once the read off the main thread completes, so the looper keeps
        // running until both rows are laid out.
        TestSupport.idleUntil(() -> list.getChildCount() == 2, 10);
        assertEquals(2, list.getChildCount());
        // Rows are numbered from #1. The IP cell reads "ip (host)", and the MAC is the part of the
        // id before the '#'.
        assertRow(list, 0, "#1", "127.0.0.5 (printer)", "aa:bb:cc:00:00:01", "Office printer");
        assertRow(list, 1, "#2", "127.0.0.6 (phone)", "aa:bb:cc:00:00:02", "My phone");

        list.getChildAt(0).performClick();
        ViewGroup sheet = fragment.getView().findViewById(R.id.bottomsheet);
        // The options menu is the sheet's last child; its first child is a title showing the
        // entry's description.
        ViewGroup menu = (ViewGroup) sheet.getChildAt(sheet.getChildCount() - 1);
        assertEquals("Office printer", ((TextView) menu.getChildAt(0)).getText().toString());
        // The second child is the rename action, which opens an input dialog filled with the
        // current name.
        menu.getChildAt(1).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Office printer", dialog.getInputEditText().getText().toString());
        dialog.getInputEditText().setText("Lab printer");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        // The new name is written to the database and shows in the row without reopening the
        // screen.
        assertEquals("Lab printer", db.getDeviceTracking(PRINTER).getDeviceName());
        assertEquals("Lab printer", text(list.getChildAt(0), R.id.deviceName));

        // The delete action toggles delete mode; this first call turns it on and shows a delete
        // button on each row.
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.action_delete));
        idle();
        View delete = list.getChildAt(0).findViewById(R.id.imgDelete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        idle();
        assertNull(db.getDeviceTracking(PRINTER));
        // The remaining row is renumbered, so the phone entry is now #1.
        assertEquals(1, list.getChildCount());
        assertRow(list, 0, "#1", "127.0.0.6 (phone)", "aa:bb:cc:00:00:02", "My phone");

        // Leaving delete mode hides the buttons and must not bring the deleted row back.
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.action_delete));
        idle();
        assertEquals(1, list.getChildCount());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.imgDelete).getVisibility());
    }

    /**
     * Checks every cell of one row; the description line is built from the fixed SSID and the
     * row's MAC.
     */
    private static void assertRow(RecyclerView list, int i, String pos, String ip, String mac, String name) {
        View row = list.getChildAt(i);
        assertEquals(pos, text(row, R.id.tvPosition));
        assertEquals(ip, text(row, R.id.device_ip));
        assertEquals(mac, text(row, R.id.device_mac));
        assertEquals("WIFI: " + TestSupport.SSID + " (" + mac + ")", text(row, R.id.device_description));
        assertEquals(name, text(row, R.id.deviceName));
    }
}
