/*
 * Reads the product categories: the full list for the category tabs, and one id looked up by exact
 * name. Each call opens its own cursor and closes it before returning.
 */
package com.galnerex.service;

import android.database.Cursor;

import com.galnerex.model.AppData;
import com.galnerex.model.ProductCategory;

import java.util.List;

import javax.inject.Inject;

public class ProductCategoryService {

    @Inject
    public ProductCategoryService() {
    }

    /** The categories in tab order (position, then id). */
    public List<ProductCategory> getProductCategoryList() {
        return Rows.readAll(Rows.query("SELECT id, categoryName, categoryPosition FROM product_category ORDER BY categoryPosition, id"),
                c -> new ProductCategory(c.getInt(0), c.getString(1), c.getInt(2)));
    }

    /** The id of the category of that name, -1 when there is none. */
    public int getId(String categoryName) {
        // Names can repeat, so the lowest id wins. try-with-resources closes the cursor even when
        // the read fails.
        try (Cursor c = AppData.dbHelper.getReadableDatabase().rawQuery("SELECT id FROM product_category WHERE categoryName = ? ORDER BY id LIMIT 1", new String[]{categoryName})) {
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
    }
}
