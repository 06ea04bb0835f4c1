/*
 * Appends one stock_history row per call; nothing here reads, updates or deletes those rows.
 */
package com.galnerex.service;

import android.content.ContentValues;

import com.galnerex.model.AppData;
import com.galnerex.model.StockHistoryModel;

import javax.inject.Inject;

public class StockHistoryService {

    @Inject
    public StockHistoryService() {
    }

    /** Stores a product's stock number at a date; an id of -1 takes the next id. */
    public void insert(StockHistoryModel history) {
        ContentValues values = new ContentValues();
        // Leaving id out lets the database pick it; an explicit id that is already in use makes
        // insertOrThrow throw.
        if (history.id != -1L) {
            values.put("id", history.id);
        }
        values.put("productId", history.productId);
        values.put("stockNumber", history.stockNumber);
        // Stored as epoch milliseconds.
        values.put("date", history.date.getTime());
        AppData.dbHelper.getWritableDatabase().insertOrThrow("stock_history", null, values);
    }
}
