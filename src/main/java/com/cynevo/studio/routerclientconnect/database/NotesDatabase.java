/*
 * Keeps one shared SQLite helper for a database named GlobalNotes at schema version 3. The
 * database holds notes keyed by MAC address, tracking records keyed by id, and a ports table.
 * Callers get the single instance through getInstance, then use the insert, update, delete and get
 * methods, each of which opens the writable database itself and closes it before returning. Reads
 * map the first matching row, or every row, onto DeviceNote and DeviceTracking objects.
 * updateDeviceNote combines getDeviceNote and insertDeviceNote to create a note when none exists.
 */
package com.cynevo.studio.routerclientconnect.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.cynevo.studio.routerclientconnect.model.DeviceNote;
import com.cynevo.studio.routerclientconnect.model.DeviceTracking;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NotesDatabase extends SQLiteOpenHelper {


    /**
     * Created on the first getInstance call and reused afterwards, so a Context passed to later
     * calls is not used.
     */
    private static NotesDatabase instance;
    private SQLiteDatabase database;


    private NotesDatabase(Context context) {
        super(context, "GlobalNotes", null, 3);
        // Opening the writable database here makes SQLiteOpenHelper run onCreate or onUpgrade
        // during the first getInstance call rather than on the first query.
        this.database =  this.getWritableDatabase();
    }

    public static NotesDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new NotesDatabase(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Runs only for a new database, so it creates the full version 3 schema at once: all three
        // tables and their lookup indexes. No table has a unique key, so the same mac or id can be
        // stored more than once.
        sqLiteDatabase.execSQL("CREATE TABLE device_tracking (id TEXT NOT NULL, name TEXT, description TEXT, device_id TEXT, wifi_name TEXT, gateway_id TEXT);");
        sqLiteDatabase.execSQL("CREATE TABLE device_notes (mac TEXT NOT NULL, name TEXT ,description TEXT);");
        sqLiteDatabase.execSQL("CREATE TABLE ports (port INTEGER NOT NULL, transport TEXT,description TEXT);");

        sqLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS idx_ports_port ON ports (port);");
        sqLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS idx_device_notes_mac ON device_notes (mac);");
        sqLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS idx_device_tracking_id ON device_tracking (id);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

        // Version 1 falls through into the version 2 steps
        switch (oldVersion) {
            // A version 1 database gains the ports and notes indexes here. One already at version
            // 2 starts at the next case and only gets the tracking table with its index.
            case 1:
                sqLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS idx_ports_port ON ports (port);");
                sqLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS idx_device_notes_mac ON device_notes (mac);");
            case 2:
                sqLiteDatabase.execSQL("CREATE TABLE device_tracking (id TEXT NOT NULL, name TEXT, description TEXT, device_id TEXT, wifi_name TEXT, gateway_id TEXT);");
                sqLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS idx_device_tracking_id ON device_tracking (id);");
        }
    }

    /**
     * Returns the row id from SQLiteDatabase.insert, which is -1 when the insert fails, for
     * example when a null mac breaks the NOT NULL constraint. No existing note is checked, so two
     * calls with one mac leave two rows.
     */
    public long insertDeviceNote(String mac, String name, String description){

        SQLiteDatabase db  = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put( "mac", mac );
        values.put( "name", name );
        values.put( "description", description );
        long id = db.insert( "device_notes",null,values);
        db.close();
        Log.d("SQLlite", "New device notes inserted into sqlite: " + id);
        return id;
    }

    /**
     * Sets only the name of the note for mac, creating the note first when getDeviceNote finds
     * none. In that case the new row gets a single-space description and the method returns -1,
     * not the new row id. Otherwise it returns the number of rows changed, which counts every row
     * sharing that mac.
     */
    public int updateDeviceNote ( String mac , String name ) {
        DeviceNote deviceNote = getDeviceNote( mac );
        if(deviceNote==null){
            insertDeviceNote(mac,name," ");
            return -1;
        }
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", name);
        int count = db.update("device_notes", values, "mac=?", new String[]{mac});
        Log.d("SQLlite", "device notes updated into sqlite: " + count);
        db.close();
        return count;
    }

    /**
     * Copies the six known keys from dataMap into a new device_tracking row and ignores any other
     * keys. A missing key stores NULL, and a missing id makes the insert fail and return -1.
     */
    public long insertDeviceTracking(Map<String, String> dataMap){
        SQLiteDatabase database = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", dataMap.get("id"));
        values.put("name", dataMap.get("name"));
        values.put("description", dataMap.get("description"));
        values.put("device_id", dataMap.get("device_id"));
        values.put("wifi_name", dataMap.get("wifi_name"));
        values.put("gateway_id", dataMap.get("gateway_id"));
        long id = database.insert("device_tracking", null, values);
        database.close();
        Log.d("SQLlite", "New device tracking inserted into sqlite: " + id);
        return id;
    }

    /**
     * Returns how many rows with this id had their description replaced, or 0 when the id is
     * unknown.
     */
    public int updateTrackingDescription(String id, String description) {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("description", description);
        int count = database.update("device_tracking", values, "id=?", new String[]{id});
        Log.d("SQLlite", "device tracking updated into sqlite: " + count);
        database.close();
        return count;
    }

    /**
     * Removes every row with this id; an unknown id deletes nothing and is not reported.
     */
    public void deleteDeviceTracking(String id) {
        SQLiteDatabase database = getWritableDatabase();
        database.delete("device_tracking", "id=?", new String[]{id});
        database.close();
        Log.d("SQLlite", "delete row device tracking sqlite: " + id);
    }

    /**
     * Returns null when no row has this mac; when several do, only the first row the query yields
     * is used. The mac on the result comes from the argument, not from the cursor.
     */
    public DeviceNote getDeviceNote(String mac){
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM device_notes WHERE mac = ?", new String[]{mac});
        DeviceNote deviceNote = null;
        if (cursor.moveToFirst()) {
            deviceNote = new DeviceNote();
            String name = cursor.getString(cursor.getColumnIndex("name"));
            String description = cursor.getString(cursor.getColumnIndex("description"));
            deviceNote.setName(name);
            deviceNote.setDescription(description);
            deviceNote.setMac(mac);
        }
        cursor.close();
        db.close();
        return deviceNote;
    }

    /**
     * Follows the same lookup as getDeviceNote, for the tracking table. It returns null when
     * nothing matches, or else the first matching row with its id taken from the argument.
     */
    public DeviceTracking getDeviceTracking(String id) {
        SQLiteDatabase database = getWritableDatabase();
        DeviceTracking deviceTracking = null;
        Cursor cursor = database.rawQuery("SELECT * FROM device_tracking WHERE id = ?", new String[]{id});
        if (cursor.moveToFirst()) {
            deviceTracking = new DeviceTracking();
            String name = cursor.getString(cursor.getColumnIndex("name"));
            String description = cursor.getString(cursor.getColumnIndex("description"));
            String deviceId = cursor.getString(cursor.getColumnIndex("device_id"));
            String wifiName = cursor.getString(cursor.getColumnIndex("wifi_name"));
            String gatewayId = cursor.getString(cursor.getColumnIndex("gateway_id"));

            deviceTracking.setId(id);
            deviceTracking.setName(name);
            deviceTracking.setDescription(description);
            deviceTracking.setDeviceId(deviceId);
            deviceTracking.setWifiName(wifiName);
            deviceTracking.setGatewayId(gatewayId);
        }

        cursor.close();
        database.close();
        return deviceTracking;
    }
    /**
     * Builds one DeviceTracking per stored row, in the order the query yields them. It returns an
     * empty list when the table has no rows, because moveToFirst then returns false.
     */
    public List<DeviceTracking> getAllDeviceTracking() {
        SQLiteDatabase database = getWritableDatabase();
        List<DeviceTracking> deviceTrackingList = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT * FROM device_tracking", new String[]{});
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                DeviceTracking deviceTracking = new DeviceTracking();
                String id = cursor.getString(cursor.getColumnIndex("id"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String description = cursor.getString(cursor.getColumnIndex("description"));
                String deviceId = cursor.getString(cursor.getColumnIndex("device_id"));
                String wifiName = cursor.getString(cursor.getColumnIndex("wifi_name"));
                String gatewayId = cursor.getString(cursor.getColumnIndex("gateway_id"));

                deviceTracking.setId(id);
                deviceTracking.setName(name);
                deviceTracking.setDescription(description);
                deviceTracking.setDeviceId(deviceId);
                deviceTracking.setWifiName(wifiName);
                deviceTracking.setGatewayId(gatewayId);

                deviceTrackingList.add(deviceTracking);
                cursor.moveToNext();
            }
        }
        cursor.close();
        database.close();
        return deviceTrackingList;
    }


}
