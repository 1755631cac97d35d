/*
 * SQLite helper for saved locations. onCreate builds the single table when the file is first
 * created, and addContact maps the fields of a Contact onto its columns and inserts one row.
 */
package com.welbetra.mobilelocationinfo.Location;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The saved-locations database: one table, one row per saved location.
 */
public class DataBaseHandler_Fake extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "locations.db";
    private static final int DATABASE_VERSION = 1;
    public static final String TABLE_LOCATIONS = "saved_locations";

    public DataBaseHandler_Fake(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite assigns the id column, so callers supply no key, and each insert adds a new row
        // even when a name repeats.
        db.execSQL("CREATE TABLE " + TABLE_LOCATIONS + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " name TEXT, latitude REAL, longitude REAL, date TEXT, time TEXT, text TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addContact(Contact contact) {
        ContentValues values = new ContentValues();
        values.put("name", contact.name);
        values.put("latitude", contact.lat);
        values.put("longitude", contact.lang);
        values.put("date", contact.date);
        values.put("time", contact.time);
        values.put("text", contact.text);
        // getWritableDatabase opens the file, creating it on first use, which is when onCreate
        // runs.
        getWritableDatabase().insert(TABLE_LOCATIONS, null, values);
    }
}
