/*
 * Gives the app a Wi-Fi connection through Robolectric shadows, resets static state by reflection,
 * and steps the main looper. connectWifi fills the connection info and DHCP info, then marks the
 * Wi-Fi network connected through setWifiConnected. Tests need both parts, since the app may read
 * either manager.
 */
package com.cynevo.studio.routerclientconnect;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cynevo.studio.routerclientconnect.database.NotesDatabase;
import com.cynevo.studio.routerclientconnect.fragments.RouterPasswordFragment;
import com.cynevo.studio.routerclientconnect.fragments.ScanFragment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The Wi-Fi that tests and the start give the app: 127.0.0.2/24 with the gateway at 127.0.0.1, so
 * that a scan probes loopback only. Also clears the app's static state between tests.
 */
public class TestSupport {

    public static final String SSID = "HomeNet";
    public static final String BSSID = "00:1a:11:00:00:01";
    public static final String OWN_MAC = "3c:5a:b4:00:00:02";

    /** Little-endian, as Android gives addresses: 127.0.0.x. */
    public static int loopback(int last) {
        // Example: loopback(1) = 127 | 1<<24 = 0x0100007F. Its bytes in memory order are 7F 00 00
        // 01, which reads as 127.0.0.1.
        return 127 | (last << 24);
    }

    public static void connectWifi() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(SSID);
        shadowOf(info).setBSSID(BSSID);
        shadowOf(info).setMacAddress(OWN_MAC);
        // Matches dhcp.ipAddress, so both managers report the same own address.
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.2"));
        shadowOf(wifiManager).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = loopback(2);
        dhcp.gateway = loopback(1);
        dhcp.serverAddress = loopback(1);
        dhcp.netmask = 0x00FFFFFF;
        dhcp.dns1 = loopback(53);
        dhcp.dns2 = loopback(54);
        dhcp.leaseDuration = 93600;
        shadowOf(wifiManager).setDhcpInfo(dhcp);
        // Connection info alone does not make the network connected. ConnectivityManager must
        // report it too.
        setWifiConnected(true);
    }

    public static void setWifiConnected(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The detailed state and the state are set to agree, and the network is marked available.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
    }

    public static void resetStatics() throws Exception {
        // Nulling these makes the next test start without the previous test's database instance or
        // cached hosts.
        setStatic(NotesDatabase.class, "instance", null);
        setStatic(ScanFragment.class, "cachedHosts", null);
        RouterPasswordFragment.routerList.clear();
        // Returns the search mode to 1, the value the tests start from.
        RouterPasswordFragment.searchMode = 1;
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        // getDeclaredField also finds private fields, but only ones declared on that class itself.
        // A renamed field throws NoSuchFieldException.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    public static void idle() {
        // Runs only the tasks already due, without moving the looper clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Runs the main looper, in steps of the given time, until the condition holds (10 s at most). */
    public static void idleUntil(Callable<Boolean> condition, long stepMillis) throws Exception {
        // The condition is checked before each step, so a condition that already holds returns at
        // once. After 1000 steps the loop ends quietly even if the condition is still false. The
        // looper clock moves 1000 × stepMillis in total, while the 10 ms sleeps give background
        // threads about 10 s of real time.
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMillis));
            Thread.sleep(10);
        }
    }
}
