/*
 * Checks how a Device is built from an IP address against an ARP table kept in a temp file, and
 * that a Device survives a round trip through a Parcel. setUp resets statics, connects the test
 * Wi-Fi, writes a header line and three rows, and points the arp.table property at the file.
 * tearDown clears the property again. Each test then constructs Devices and checks the MAC, name,
 * vendor and flags expected for each address.
 */
package com.cynevo.studio.routerclientconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Parcel;

import com.cynevo.studio.routerclientconnect.model.Device;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetStatics();
        TestSupport.connectWifi();
        context = RuntimeEnvironment.getApplication();
        File arp = File.createTempFile("arp", ".txt");
        arp.deleteOnExit();
        // The header copies the column layout of Linux's /proc/net/arp, and the MAC is the fourth
        // column. The .4 row writes its MAC without leading zeros, and the test expects that to be
        // reported as unknown rather than padded.
        Files.write(arp.toPath(), ("IP address       HW type     Flags       HW address            Mask     Device\n"
                + "127.0.0.1        0x1         0x2         b8:27:eb:00:00:01     *        wlan0\n"
                + "127.0.0.3        0x1         0x2         00:50:56:00:00:03     *        wlan0\n"
                + "127.0.0.4        0x1         0x2         0:50:56:0:0:4         *        wlan0\n").getBytes());
        // The Device lookups in these tests read this path; tearDown removes the property so a
        // later test never sees these rows.
        System.setProperty("arp.table", arp.getPath());
    }

    @After
    public void tearDown() {
        System.clearProperty("arp.table");
    }

    @Test
    public void resolvesRouterThisDeviceAndOtherHosts() {
        // .1 is expected to be taken as the router: it gets the fixed router label, and it is not
        // marked unresolved.
        Device router = new Device("127.0.0.1", context);
        assertEquals("b8:27:eb:00:00:01", router.mac);
        assertEquals("Your router", router.name);
        assertEquals("Raspberry Pi Foundation", router.vendor);
        assertFalse(router.unresolved);

        // Not in the ARP table: the phone's own Wi-Fi MAC.
        Device phone = new Device("127.0.0.2", context);
        assertEquals(TestSupport.OWN_MAC, phone.mac);
        assertEquals("Your device", phone.name);
        assertEquals("Google", phone.vendor);

        // A host that is neither the router nor this phone takes its vendor as its name, gets the
        // generic device icon, and stays unresolved.
        Device other = new Device("127.0.0.3", context);
        assertEquals("VMware", other.name);
        assertEquals(R.drawable.ic_device, other.iconRes);
        assertTrue(other.unresolved);

        // A MAC with single-digit groups is not accepted, so both the MAC and the vendor fall back
        // to the unknown texts.
        Device shortMac = new Device("127.0.0.4", context);
        assertEquals("Unknown MAC address", shortMac.mac);
        assertEquals("Unknown", shortMac.vendor);

        // .9 has no ARP row and is not this phone's address, so its MAC is unknown as well.
        assertEquals("Unknown MAC address", new Device("127.0.0.9", context).mac);
    }

    @Test
    public void parcelsBothWays() {
        Device router = new Device("127.0.0.1", context);
        // A field set after construction, so the round trip covers more than what the constructor
        // filled in.
        router.note = "hall";
        Parcel parcel = Parcel.obtain();
        router.writeToParcel(parcel, 0);
        // Rewinds to the start; without this, createFromParcel would read from past the written
        // data.
        parcel.setDataPosition(0);
        Device copy = Device.CREATOR.createFromParcel(parcel);
        assertEquals(router.name, copy.name);
        assertEquals(router.iconRes, copy.iconRes);
        assertEquals(router.ip, copy.ip);
        assertEquals(router.mac, copy.mac);
        assertEquals(router.vendor, copy.vendor);
        assertEquals("hall", copy.note);
        assertFalse(copy.unresolved);
    }
}
