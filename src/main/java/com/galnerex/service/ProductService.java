/*
 * Every read adds a WHERE/ORDER fragment to one joined SELECT, binds its arguments through
 * Rows.query and maps each row to a Product in that SELECT's column order. Lists come back ordered
 * by id, and single lookups take the first row. update rewrites all editable columns of one row,
 * matched by id.
 */
package com.galnerex.service;

import android.content.ContentValues;

import com.galnerex.model.AppData;
import com.galnerex.model.Product;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Products of the product table, with the name of their category.
 */
public class ProductService {

    /**
     * The LEFT JOIN keeps products whose categoryId matches no category; for those, categoryName
     * is read as null. read() depends on the column order here.
     */
    private static final String SELECT = "SELECT p.id, p.productName, p.price, p.categoryId, c.categoryName, p.enabled, p.printable, p.stockNumber, p.mealQr, p.purchasePrice, p.criticalStockNumber, p.unitTypeName, p.imgMeal, p.stockAlert FROM product p LEFT JOIN product_category c ON c.id = p.categoryId";

    @Inject
    public ProductService() {
    }

    /**
     * where is appended directly after the join, so it must start with a space. stockNumber (index
     * 7) and criticalStockNumber (index 10) keep a NULL as null; the other numeric columns use
     * plain getters.
     */
    private static List<Product> read(String where, Object... args) {
        return Rows.readAll(Rows.query(SELECT + where, args), c -> new Product(c.getInt(0), c.getString(1), c.getDouble(2), c.getInt(3),
                c.getString(4), c.getInt(5), c.getInt(6), c.isNull(7) ? null : c.getInt(7), c.getString(8), c.getDouble(9),
                c.isNull(10) ? null : c.getInt(10), c.getString(11), c.getBlob(12), c.getInt(13)));
    }

    /** Up to limit products of the category with an id above afterId, by id (disabled ones included). */
    public List<Product> getProductList(int afterId, int limit, int categoryId) {
        // Keyset paging: after a page ending at id 40, the next call passes afterId 40.
        return read(" WHERE p.categoryId = ? AND p.id > ? ORDER BY p.id LIMIT ?", categoryId, afterId, limit);
    }

    public List<Product> getAllMeals() {
        return read(" ORDER BY p.id");
    }

    /** The product, or null. */
    public Product getProduct(int id) {
        List<Product> products = read(" WHERE p.id = ?", id);
        return products.isEmpty() ? null : products.get(0);
    }

    /** The product with that code; when none, a product whose mealQr is "". */
    public Product getProductFromQr(String qr) {
        // An empty code skips the query, so a blank code never matches products stored with an
        // empty mealQr.
        List<Product> products = qr.isEmpty() ? new ArrayList<>() : read(" WHERE p.mealQr = ? ORDER BY p.id LIMIT 1", qr);
        if (products.isEmpty()) {
            Product none = new Product();
            none.mealQr = "";
            return none;
        }
        return products.get(0);
    }

    /** Products whose code ("Barcode") or name ("MealName") contains text, in every category. */
    public List<Product> getProductFromSearch(String text, String searchType) {
        String column = "Barcode".equals(searchType) ? "p.mealQr" : "p.productName";
        // Only the column name is spliced into the SQL, and it is one of two fixed names; any
        // searchType other than "Barcode" searches names. text is bound, but % and _ inside it
        // still act as LIKE wildcards.
        return read(" WHERE " + column + " LIKE '%' || ? || '%' ORDER BY p.id", text);
    }

    public void update(Product product) {
        ContentValues values = new ContentValues();
        values.put("productName", product.mealName);
        values.put("price", product.price);
        values.put("categoryId", product.categoryId);
        values.put("enabled", product.enabled);
        values.put("printable", product.printable);
        values.put("unitTypeName", product.unitTypeName);
        values.put("stockNumber", product.stockNumber);
        values.put("criticalStockNumber", product.criticalStockNumber);
        values.put("stockAlert", product.stockAlert);
        values.put("mealQr", product.mealQr);
        values.put("imgMeal", product.imgMeal);
        values.put("purchasePrice", product.purchasePrice);
        // Matches by id only; an id with no row updates nothing and raises no error.
        AppData.dbHelper.getWritableDatabase().update("product", values, "id = ?", new String[]{String.valueOf(product.id)});
    }
}
