/*
 * Tests NotesDatabase directly in three areas: device notes keyed by MAC, device-tracking rows
 * keyed by id, and database files left at schema versions 1 and 2. Each test resets statics before
 * calling getInstance. The upgrade test builds an old-format file by hand, opens it through
 * NotesDatabase, and checks the data, the version and the indexes.
 */
package com.cynevo.studio.routerclientconnect;

import static org.junit.Assert.*;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cynevo.studio.routerclientconnect.database.NotesDatabase;
import com.cynevo.studio.routerclientconnect.model.DeviceTracking;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotesDatabaseTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.resetStatics();
    }

    @Test
    public void deviceNotes() {
        NotesDatabase db = NotesDatabase.getInstance(context);
        // updateDeviceNote returns -1 when it inserts because no row has the MAC; otherwise it
        // returns the number of rows it changed.
        assertNull(db.getDeviceNote("m1"));
        assertEquals(-1, db.updateDeviceNote("m1", "TV"));
        assertEquals("TV", db.getDeviceNote("m1").getName());
        assertEquals(1, db.updateDeviceNote("m1", "Telly"));
        assertEquals("Telly", db.getDeviceNote("m1").getName());
        // A second row for the same MAC is accepted, so the next update changes both rows and
        // returns 2.
        assertTrue(db.insertDeviceNote("m1", "Other", "second row") > 0);
        assertEquals(2, db.updateDeviceNote("m1", "Box"));
    }

    @Test
    public void deviceTracking() {
        NotesDatabase db = NotesDatabase.getInstance(context);
        assertTrue(db.getAllDeviceTracking().isEmpty());
        assertTrue(db.insertDeviceTracking(DeviceTrackingTest.entry("k1", "127.0.0.5", "nas", "Attic NAS")) > 0);
        // An entry with a null id is refused: the insert returns -1 rather than throwing.
        assertEquals(-1, db.insertDeviceTracking(DeviceTrackingTest.entry(null, "127.0.0.6", "tv", "TV")));
        DeviceTracking t = db.getDeviceTracking("k1");
        assertEquals("127.0.0.5", t.getIp());
        assertEquals("nas", t.getHostName());
        assertEquals(TestSupport.SSID, t.getWifiName());
        // Returns the number of rows changed: 1 here, and 0 below for an unknown id. The
        // description is what getDeviceName reads back.
        assertEquals(1, db.updateTrackingDescription("k1", "Cellar NAS"));
        assertEquals("Cellar NAS", db.getDeviceTracking("k1").getDeviceName());
        assertEquals(0, db.updateTrackingDescription("missing", "x"));
        db.deleteDeviceTracking("k1");
        assertNull(db.getDeviceTracking("k1"));
        assertTrue(db.getAllDeviceTracking().isEmpty());
    }

    @Test
    public void upgradesVersion1And2Files() throws Exception {
        // Version 1 files have the two tables and no indexes; version 2 files also have the two
        // indexes.
        for (int version = 1; version <= 2; version++) {
            // Reset on every pass, before the file is deleted, so the next getInstance opens the
            // rebuilt file.
            TestSupport.resetStatics();
            context.deleteDatabase("GlobalNotes");
            // openOrCreateDatabase needs the databases directory to exist; it may not exist before
            // any database has been opened.
            context.getDatabasePath("GlobalNotes").getParentFile().mkdirs();
            SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("GlobalNotes"), null);
            old.execSQL("CREATE TABLE ports (port INTEGER NOT NULL, transport TEXT, description TEXT)");
            old.execSQL("CREATE TABLE device_notes (mac TEXT NOT NULL, name TEXT, description TEXT)");
            if (version == 2) {
                old.execSQL("CREATE INDEX idx_ports_port ON ports (port)");
                old.execSQL("CREATE INDEX idx_device_notes_mac ON device_notes (mac)");
            }
            old.execSQL("INSERT INTO ports VALUES (22, 'tcp', 'ssh')");
            old.execSQL("INSERT INTO device_notes VALUES ('m1', 'NAS', 'attic')");
            // Stamps the file with the old version, so opening it through NotesDatabase takes the
            // upgrade path.
            old.setVersion(version);
            old.close();

            NotesDatabase db = NotesDatabase.getInstance(context);
            // A note written under the old schema must still be there after the upgrade.
            assertEquals("NAS", db.getDeviceNote("m1").getName());
            // The insert succeeds only if the upgrade created the tracking table, which neither
            // old version has.
            assertTrue(db.insertDeviceTracking(DeviceTrackingTest.entry("k1", "127.0.0.5", "nas", "NAS")) > 0);
            assertEquals("NAS", db.getDeviceTracking("k1").getDeviceName());
            SQLiteDatabase upgraded = db.getReadableDatabase();
            assertEquals(3, upgraded.getVersion());
            Cursor c = upgraded.rawQuery("SELECT description FROM ports WHERE port = 22", null);
            assertTrue(c.moveToFirst());
            assertEquals("ssh", c.getString(0));
            c.close();
            // After either upgrade all three indexes must exist. That means the two from version 2
            // (created fresh when coming from version 1) plus the tracking id index.
            c = upgraded.rawQuery("SELECT count(*) FROM sqlite_master WHERE type = 'index' AND name IN"
                    + " ('idx_ports_port', 'idx_device_notes_mac', 'idx_device_tracking_id')", null);
            c.moveToFirst();
            assertEquals("version " + version, 3, c.getInt(0));
            c.close();
            // Closed so that the next pass can delete the file.
            db.close();
        }
    }
}
