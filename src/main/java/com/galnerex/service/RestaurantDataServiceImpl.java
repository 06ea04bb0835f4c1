/*
 * Keeps the business details in one row with id 1. update replaces that row whole and getData
 * reads it. Each getX method reads the row again on every call and pads one value to centre it on
 * a receipt line.
 */
package com.galnerex.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galnerex.model.AppData;
import com.galnerex.model.BusinessData;

import javax.inject.Inject;

/**
 * The business details in the one row of business_data (all empty until update is called).
 */
public class RestaurantDataServiceImpl implements RestaurantDataService {

    @Inject
    public RestaurantDataServiceImpl() {
    }

    @Override
    public void update(String name, String adress, String phoneNumber, String webSite, String workingHours, String appText) {
        ContentValues values = new ContentValues();
        // A fixed id with CONFLICT_REPLACE makes every update overwrite the same row, so this code
        // never leaves more than one row.
        values.put("id", 1);
        values.put("name", name);
        values.put("adress", adress);
        values.put("phoneNumber", phoneNumber);
        values.put("webSite", webSite);
        values.put("workingHours", workingHours);
        values.put("appText", appText);
        AppData.dbHelper.getWritableDatabase().insertWithOnConflict("business_data", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public BusinessData getData() {
        BusinessData data = new BusinessData();
        // Callers get these empty defaults while no row exists yet.
        data.name = data.adress = data.phoneNumber = data.webSite = data.workinghours = "";
        try (Cursor c = AppData.dbHelper.getReadableDatabase().rawQuery("SELECT name, adress, phoneNumber, webSite, workingHours FROM business_data WHERE id = 1", null)) {
            if (c.moveToFirst()) {
                data.name = c.getString(0);
                data.adress = c.getString(1);
                data.phoneNumber = c.getString(2);
                data.webSite = c.getString(3);
                data.workinghours = c.getString(4);
            }
        }
        return data;
    }

    /** The value centred in a line of distance characters (the receipt width). */
    private static String center(String value, int distance) {
        StringBuilder sb = new StringBuilder();
        // Padding is (distance - length) / 2, rounded down, and goes only on the left: "Cafe" in
        // 10 gets 3 spaces. A value as long as distance, or longer, gets none.
        for (int i = (distance - value.length()) / 2; i > 0; i--) {
            sb.append(' ');
        }
        return sb.append(value).toString();
    }

    @Override
    public String getName(int distance) {
        // Each getter re-reads the row through getData, so a change made by update shows on the
        // next call.
        return center(getData().name, distance);
    }

    @Override
    public String getAdress(int distance) {
        return center(getData().adress, distance);
    }

    @Override
    public String getPhoneNumber(int distance) {
        return center(getData().phoneNumber, distance);
    }

    @Override
    public String getWebsite(int distance) {
        return center(getData().webSite, distance);
    }

    @Override
    public String getWorkingHours(int distance) {
        return center(getData().workinghours, distance);
    }
}
