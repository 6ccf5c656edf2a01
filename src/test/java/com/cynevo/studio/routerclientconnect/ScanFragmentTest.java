/*
 * Tests the scan screen inside the main menu activity. It covers a scan over the rows written by
 * arpTable and what each row shows. It also covers a host's options sheet, the Wi-Fi header
 * following network broadcasts, the first-run tour, and the list surviving a rebuilt view. The
 * helpers build on each other: open starts the activity, scan writes the table and waits until the
 * scan button is enabled again, rows lays the list out and maps each row by IP, and sheet taps a
 * row and returns its menu. The last test runs ScanTask on its own, with a listener that collects
 * the hosts it finds.
 */
package com.cynevo.studio.routerclientconnect;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.*;
import static com.cynevo.studio.routerclientconnect.TestSupport.idle;
import static com.cynevo.studio.routerclientconnect.TestSupport.text;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cynevo.studio.routerclientconnect.activites.DeviceInfoActivity;
import com.cynevo.studio.routerclientconnect.activites.MainMenuActivity;
import com.cynevo.studio.routerclientconnect.database.NotesDatabase;
import com.cynevo.studio.routerclientconnect.listener.scan.ProbeListener;
import com.cynevo.studio.routerclientconnect.model.Host;
import com.cynevo.studio.routerclientconnect.utils.task.ScanTask;
import com.flipboard.bottomsheet.commons.MenuSheetView;
import com.getkeepsafe.taptargetview.TapTargetView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** The scan screen, on TestSupport's Wi-Fi (127.0.0.2/24) and an ARP table in a temp file. */
@RunWith(RobolectricTestRunner.class)
public class ScanFragmentTest {

    /**
     * MAC of the .3 host. The details intent, the note and the tracking id are all checked against
     * it.
     */
    private static final String PI = "b8:27:eb:00:00:03";
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Set by open and read by the other helpers, so open must run first in every test.
     */
    private MainMenuActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetStatics();
        TestSupport.connectWifi();
    }

    @After
    public void clearArpTable() {
        // Cleared after each test, so one test's table is never read by the next.
        System.clearProperty("arp.table");
    }

    /**
     * Writes a header and the given rows to a fresh temp file and points arp.table at it; each
     * call replaces the previous table.
     */
    private static void arpTable(String... rows) throws Exception {
        File file = File.createTempFile("arp", ".txt");
        file.deleteOnExit();
        String text = "IP address       HW type     Flags       HW address            Mask     Device\n";
        for (String row : rows) text += row + "\n";
        Files.write(file.toPath(), text.getBytes());
        System.setProperty("arp.table", file.getPath());
    }

    private static String row(String ip, String mac) {
        // Columns are separated by spaces, and the MAC is the fourth column, as in the header.
        return ip + "  0x1  0x2  " + mac + "  *  wlan0";
    }

    /** Opens the main menu, on its scan screen; tourSeen: a later run. */
    private MainMenuActivity open(boolean tourSeen) {
        // commit writes synchronously, so the seen flag is stored before the activity is built.
        if (tourSeen) ctx.getSharedPreferences("REFERENCE_STORE", 0).edit().putBoolean("REFERENCE_TOUR_GUID_KEY", true).commit();
        activity = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        // Runs posted work, so the screen has settled before the test touches it.
        idle();
        return activity;
    }

    /** Scans router, this phone (not in the table), a known vendor, a short MAC, till the button is back. */
    private void scan(Runnable meanwhile) throws Exception {
        // The table holds the router at .1, PI's MAC at .3 and a short MAC at .4; .2, this phone,
        // is left out on purpose.
        arpTable(row("127.0.0.1", "00:14:bf:00:00:01"), row("127.0.0.3", PI), row("127.0.0.4", "0:1:2:3:4:5"));
        View button = activity.findViewById(R.id.mFabButtonStartLoading);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        // The button stays disabled while a scan runs; it becoming enabled again is how the helper
        // knows the scan has ended.
        assertFalse(button.isEnabled());
        // Runs while the scan is still in progress, so a test can act in the middle of it.
        meanwhile.run();
        TestSupport.idleUntil(button::isEnabled, 50);
        assertTrue(button.isEnabled());
    }

    /** The rows by IP, laid out tall enough for all. */
    private Map<String, View> rows() {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Measured 4000 px tall so that every row is laid out and counted as a child, not only
        // those that fit a short screen.
        list.measure(makeMeasureSpec(1000, EXACTLY), makeMeasureSpec(4000, EXACTLY));
        list.layout(0, 0, 1000, 4000);
        Map<String, View> rows = new LinkedHashMap<>();
        // Rows are keyed by their IP cell; the LinkedHashMap keeps layout order for tests that
        // check row order.
        for (int i = 0; i < list.getChildCount(); i++) rows.put(text(list.getChildAt(i), R.id.device_ip), list.getChildAt(i));
        return rows;
    }

    private View root() {
        return activity.getWindow().getDecorView();
    }

    /**
     * Collects every view of the given type depth-first, starting with the root itself.
     */
    private static <T> List<T> views(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) found.add(type.cast(view));
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            found.addAll(views(((ViewGroup) view).getChildAt(i), type));
        return found;
    }

    /**
     * True if any text view under the window shows exactly the given string resource; used to find
     * the messages a scan shows.
     */
    private boolean shows(int text) {
        for (TextView view : views(root(), TextView.class))
            if (view.getText().toString().equals(ctx.getString(text))) return true;
        return false;
    }

    /** Taps the host's row: the options sheet it opens. */
    private MenuSheetView sheet(String ip) {
        // Tapping a row opens a bottom sheet. The newest child of the sheet layout is the menu,
        // and its title is the host's IP.
        rows().get(ip).performClick();
        ViewGroup layout = activity.findViewById(R.id.bottomsheet);
        MenuSheetView sheet = (MenuSheetView) layout.getChildAt(layout.getChildCount() - 1);
        assertEquals(ip, ((TextView) sheet.getChildAt(0)).getText().toString());
        return sheet;
    }

    /**
     * Detaches and reattaches the same fragment with commitNow. This destroys and rebuilds its
     * view but keeps the fragment instance.
     */
    private Fragment remakeView() {
        FragmentManager fragments = activity.getSupportFragmentManager();
        Fragment scan = fragments.findFragmentById(R.id.container);
        fragments.beginTransaction().detach(scan).commitNow();
        fragments.beginTransaction().attach(scan).commitNow();
        idle();
        return scan;
    }

    @Test
    public void scanListsTheHostsOfTheArpTable() throws Exception {
        open(true);
        scan(() -> { });
        // The count is 4: the three table rows plus this phone, which is added even though it is
        // not in the table.
        assertEquals("4", text(root(), R.id.tvHeader));
        // No banner: the button sits at the bottom, off the header's count.
        View screen = activity.findViewById(R.id.relativeLayout), button = activity.findViewById(R.id.mFabButtonStartLoading);
        // Lays the screen out at a phone size so the button's position can be compared with the
        // header's.
        screen.measure(makeMeasureSpec(720, EXACTLY), makeMeasureSpec(1280, EXACTLY));
        screen.layout(0, 0, 720, 1280);
        assertTrue(button.getTop() > activity.findViewById(R.id.lnDeviceIndo).getBottom());
        List<String> shown = new ArrayList<>();
        for (View row : rows().values())
            shown.add(text(row, R.id.device_ip) + ", " + text(row, R.id.deviceName) + ", " + text(row, R.id.device_mac) + ", "
                    + text(row, R.id.device_description) + ", " + text(row, R.id.tvAcknownlge));
        // Each line reads IP, name, MAC, vendor, role. A host without a note is named by its IP,
        // and the short MAC falls back to the unknown texts.
        assertEquals(Arrays.asList("127.0.0.1, 127.0.0.1, 00:14:bf:00:00:01, Cisco-Linksys, Your router",
                "127.0.0.2, 127.0.0.2, " + TestSupport.OWN_MAC + ", Google, Your device",
                "127.0.0.3, 127.0.0.3, " + PI + ", Raspberry Pi Foundation, Unknown",
                "127.0.0.4, 127.0.0.4, Unknown MAC address, Unknown, Unknown"), shown);
    }

    @Test
    public void leavingTheScreenDuringAScan() throws Exception {
        ListView nav = open(true).findViewById(R.id.left_nav_list);
        // Row 1 swaps in another screen mid-scan. The scan must still finish and re-enable its
        // button, which scan() waits for.
        scan(() -> nav.performItemClick(null, 1, 1));
        // The scan button goes away together with the scan screen's view.
        assertNull(activity.findViewById(R.id.mFabButtonStartLoading));
    }

    @Test
    public void scanWithoutWifiOffersTheSettings() throws Exception {
        TestSupport.setWifiConnected(false);
        View button = open(true).findViewById(R.id.mFabButtonStartLoading);
        // Without Wi-Fi the button stays enabled, and a message with a settings action appears
        // instead of a scan.
        button.performClick();
        idle();
        assertTrue(button.isEnabled());
        assertTrue(shows(R.string.wifi_not_enabled_message));
        View action = activity.findViewById(R.id.snackbar_action);
        action.performClick();
        idle();
        // No activity handles the Wi-Fi settings intent yet, so nothing starts and a not-found
        // message is shown.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(shows(R.string.wifi_settings_not_found));

        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = settings.activityInfo.name = "com.example.settings";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_WIFI_SETTINGS), settings);
        action.performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    private void networkState(boolean connected) {
        NetworkInfo.State state = connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        // Builds the NetworkInfo that a Wi-Fi state broadcast carries, with the detailed state
        // chosen by the same name as the coarse one.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.valueOf(state.name()), ConnectivityManager.TYPE_WIFI, 0, true, state);
        // Sent through the app context; the header updates only if the screen receives this
        // broadcast.
        ctx.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
        idle();
    }

    private static void assertHeader(View root, String name, String ip, String bssid) {
        assertEquals(name, text(root, R.id.networkName));
        assertEquals(ip, text(root, R.id.networkIpAddress));
        assertEquals(bssid, text(root, R.id.networkBssid));
        // The phone's own IP stays shown whatever the network state is.
        assertEquals("127.0.0.2", text(root, R.id.tvPhoneIp));
    }

    @Test
    public void wifiHeaderFollowsTheNetworkState() throws Exception {
        open(true);
        networkState(true);
        // When connected, the header shows the SSID, the gateway IP and the BSSID.
        assertHeader(root(), TestSupport.SSID, "127.0.0.1", TestSupport.BSSID);
        networkState(false);
        String none = ctx.getString(R.string.noWifiConnection);
        // Disconnected with Wi-Fi still enabled, every field shows the no-connection text.
        assertHeader(root(), none, none, none);
        WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
        // With Wi-Fi switched off, the same broadcast gives the Wi-Fi-disabled text instead.
        wifi.setWifiEnabled(false);
        networkState(false);
        String off = ctx.getString(R.string.wifiDisabled);
        assertHeader(root(), off, off, off);

        // On a new view of the same (retained) fragment, as after a rotation, too.
        wifi.setWifiEnabled(true);
        // After the rebuild the broadcast must reach the new view, which is why the check reads
        // scan.getView() and not the old root.
        Fragment scan = remakeView();
        networkState(true);
        assertHeader(scan.getView(), TestSupport.SSID, "127.0.0.1", TestSupport.BSSID);
    }

    private boolean offersTracking(String ip) {
        // The tracking item is expected to be hidden for the router, for this phone, and for a
        // host that is already tracked.
        return sheet(ip).getMenu().findItem(R.id.listTracking).isVisible();
    }

    private void rename(String was, String name) {
        // Child 2 of the sheet is the rename action; the dialog opens filled with the current
        // note.
        sheet("127.0.0.3").getChildAt(2).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        TextView input = dialog.getInputEditText();
        assertEquals(was, input.getText().toString());
        input.setText(name);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        // After the rename, the row's name cell reads "ip (name)".
        assertEquals("127.0.0.3 (" + name + ")", text(rows().get("127.0.0.3"), R.id.deviceName));
    }

    @Test
    public void hostOptions() throws Exception {
        open(true);
        scan(() -> { });
        assertFalse(offersTracking("127.0.0.1") || offersTracking("127.0.0.2"));
        // A tap between a refresh of the list and its next layout is ignored, with no crash.
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.getAdapter().notifyDataSetChanged();
        list.getChildAt(2).performClick();
        MenuSheetView sheet = sheet("127.0.0.3");
        // Four children: the IP title and three actions, which are details, rename and track.
        assertEquals(4, sheet.getChildCount());
        sheet.getChildAt(1).performClick();
        // Child 1 starts DeviceInfoActivity, with the host passed as a parcelable under
        // deviceInfo.
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceInfoActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(PI, ((Host) details.getParcelableExtra("deviceInfo")).getMac());

        NotesDatabase db = NotesDatabase.getInstance(ctx);
        // The first rename starts from an empty input. The second sees the first name, and the
        // final name is stored as the note for PI's MAC.
        rename("", "Desk");
        rename("Desk", "Hall");
        assertEquals("Hall", db.getDeviceNote(PI).getName());

        View track = sheet("127.0.0.3").getChildAt(3);
        // Tapped twice, yet only one row is stored: tracking a host that is already tracked adds
        // no duplicate.
        track.performClick();
        track.performClick();
        assertEquals(1, db.getAllDeviceTracking().size());
        // The stored id is the MAC and the BSSID joined by '#'.
        assertEquals(PI + "#" + TestSupport.BSSID, db.getAllDeviceTracking().get(0).getId());
        assertFalse(offersTracking("127.0.0.3"));
    }

    @Test
    public void menuAndTheTourShownOnce() throws Exception {
        // First run: one tour view appears, and the seen flag is saved straight away.
        open(false);
        assertEquals(1, views(root(), TapTargetView.class).size());
        assertTrue(ctx.getSharedPreferences("REFERENCE_STORE", 0).getBoolean("REFERENCE_TOUR_GUID_KEY", false));
        // The Wi-Fi settings menu item starts the system Wi-Fi settings intent.
        shadowOf(activity).clickMenuItem(R.id.action_wifi_setting);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // The second open reads the saved flag and shows no tour; the help item brings the tour
        // back on demand.
        open(false);
        assertTrue(views(root(), TapTargetView.class).isEmpty());
        shadowOf(activity).clickMenuItem(R.id.action_help);
        idle();
        assertEquals(1, views(root(), TapTargetView.class).size());
    }

    @Test
    public void scanListSurvivesViewRecreation() throws Exception {
        open(true);
        scan(() -> { });
        // Both the header count and the row order survive the rebuild, so the scan results outlive
        // the fragment's view.
        assertEquals("4", text(remakeView().getView(), R.id.tvHeader));
        assertEquals(Arrays.asList("127.0.0.1", "127.0.0.2", "127.0.0.3", "127.0.0.4"), new ArrayList<>(rows().keySet()));
    }

    @Test
    public void scanTaskReportsTheTableHostsOfTheSubnet() throws Exception {
        // /25: .127 is the broadcast address, .200 outside; tabs split columns too.
        arpTable("127.0.0.3\t0x1\t0x2\t" + PI + "\t*\twlan0", row("127.0.0.5", "0:1:2:3:4:5"),
                row("127.0.0.127", "00:50:56:00:00:7f"), row("127.0.0.200", "00:50:56:00:00:c8"));
        List<Host> found = new ArrayList<>();
        // Only onHostFound records anything; the other callbacks are left empty.
        ProbeListener listener = new ProbeListener() {
            public void onHostFound(Host host, AtomicInteger numHosts) { found.add(host); }
            public void onScanFinished(boolean wasSuccess) { }
            public void onScanProgress(int percent) { }
            public void onScanMessage(String message) { }
            public <T extends Throwable> void onScanError(T ex) { }
        };
        assertTrue(new ScanTask(listener).execute(0x7F000002, 25, 4).get(30, TimeUnit.SECONDS));
        List<String> macs = new ArrayList<>();
        for (Host host : found) macs.add(host.getIp() + " " + host.resolveMac(ctx));
        // Results arrive in address order. This phone's .2 is reported even though it is not in
        // the table, the tab-separated .3 row parses like the others, and .5's short MAC resolves
        // to the unknown text.
        assertEquals(Arrays.asList("127.0.0.2 " + TestSupport.OWN_MAC, "127.0.0.3 " + PI, "127.0.0.5 Unknown MAC address"), macs);
    }
}
