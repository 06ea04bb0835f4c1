/*
 * Reads the service categories for the tabs and looks up one id by exact name, opening and closing
 * a cursor on each call.
 */
package com.galnerex.service;

import android.database.Cursor;

import com.galnerex.model.AppData;
import com.galnerex.model.ServiceCategory;

import java.util.List;

import javax.inject.Inject;

public class ServiceCategoryService {

    @Inject
    public ServiceCategoryService() {
    }

    /** The categories in tab order (position, then id). */
    public List<ServiceCategory> getServiceCategoryList() {
        return Rows.readAll(Rows.query("SELECT id, categoryName, categoryPosition FROM service_category ORDER BY categoryPosition, id"),
                c -> new ServiceCategory(c.getInt(0), c.getString(1), c.getInt(2)));
    }

    /** The id of the category of that name, -1 when there is none. */
    public int getId(String categoryName) {
        // When names repeat, the lowest id is returned; the cursor closes even when reading fails.
        try (Cursor c = AppData.dbHelper.getReadableDatabase().rawQuery("SELECT id FROM service_category WHERE categoryName = ? ORDER BY id LIMIT 1", new String[]{categoryName})) {
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
    }
}
