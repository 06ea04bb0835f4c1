/*
 * Reads, adds, updates and deletes rows of service_field. A write that hits a database constraint
 * is turned into an IllegalArgumentException carrying the localized FieldNameUsedError text, so a
 * screen can show getMessage() directly. The SQLite exception stays attached as its cause.
 */
package com.galnerex.service;

import android.content.ContentValues;
import android.database.sqlite.SQLiteConstraintException;

import com.galnerex.model.AppData;
import com.galnerex.model.Service_Field;
import com.servicepos.R;

import java.util.List;

import javax.inject.Inject;

/**
 * Service fields (names are unique: adding or renaming to a taken name throws with a message for
 * the user).
 */
public class ServiceFieldService {

    @Inject
    public ServiceFieldService() {
    }

    public List<Service_Field> getServiceFieldListInfo() {
        // Column order matches the Service_Field constructor; rows are listed by id.
        return Rows.readAll(Rows.query("SELECT id, name, status, detail, enabled, prev_status FROM service_field ORDER BY id"),
                c -> new Service_Field(c.getInt(0), c.getString(1), c.getInt(2), c.getString(3), c.getInt(4), c.getInt(5)));
    }

    /** Adds a field by its name (and detail); a new field starts enabled. */
    public void addServiceField(Service_Field field) {
        ContentValues values = new ContentValues();
        values.put("name", field.name);
        values.put("detail", field.detail);
        values.put("status", field.status);
        // The field's own enabled value is ignored on insert.
        values.put("enabled", 1);
        values.put("prev_status", field.prev_status);
        try {
            // insertOrThrow, unlike insert, throws on a constraint failure, which is what the
            // catch below depends on.
            AppData.dbHelper.getWritableDatabase().insertOrThrow("service_field", null, values);
        } catch (SQLiteConstraintException e) {
            throw new IllegalArgumentException(AppData.mainApplication.getString(R.string.FieldNameUsedError), e);
        }
    }

    /** Writes name, detail and enabled by id. */
    public void updateServiceField(Service_Field field) {
        ContentValues values = new ContentValues();
        values.put("name", field.name);
        values.put("detail", field.detail);
        // status and prev_status are not written here, so an edit leaves them as stored.
        values.put("enabled", field.enabled);
        try {
            AppData.dbHelper.getWritableDatabase().update("service_field", values, "id = ?", new String[]{String.valueOf(field.id)});
        } catch (SQLiteConstraintException e) {
            throw new IllegalArgumentException(AppData.mainApplication.getString(R.string.FieldNameUsedError), e);
        }
    }

    public void deleteServiceField(Service_Field field) {
        // Matches by id only; an unknown id deletes nothing.
        AppData.dbHelper.getWritableDatabase().delete("service_field", "id = ?", new String[]{String.valueOf(field.id)});
    }
}
