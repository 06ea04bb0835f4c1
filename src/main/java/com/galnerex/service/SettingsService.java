/*
 * Reads and writes single values by key in settings, and gives the highest order id through
 * Rows.maxId.
 */
package com.galnerex.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galnerex.model.AppData;

import javax.inject.Inject;

/**
 * Key/value settings in the settings table. The same table holds each user's remember-me flag
 * under the user name.
 */
public class SettingsService {

    @Inject
    public SettingsService() {
    }

    /** The stored value, or null when the key is absent. */
    public String getValue(String key) {
        try (Cursor c = AppData.dbHelper.getReadableDatabase().rawQuery("SELECT value FROM settings WHERE name = ?", new String[]{key})) {
            // Also null when the stored value itself is NULL, so an absent key and a null value
            // look the same.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** Stores value (null allowed) under key, replacing an earlier value. */
    public void insertOrUpdate(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("name", key);
        values.put("value", value);
        // CONFLICT_REPLACE deletes the conflicting row before inserting, so when name is unique a
        // second call with the same key keeps only the newer value.
        AppData.dbHelper.getWritableDatabase().insertWithOnConflict("settings", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The id of the newest order, 0 when there is none. */
    public long getLastOrderId() {
        return Rows.maxId("orders");
    }
}
