/*
 * Describes a product category as an id, a display name and a position, with getters and a
 * readable toString.
 */
package com.galnerex.model;

import java.io.Serializable;

public class ProductCategory implements Serializable {
    public int id;
    public String categoryName;
    public int categoryPosition;

    public String getCategoryName () {
        return categoryName;
    }

    public int getCategoryPosition () {
        return categoryPosition;
    }

    public int getId () {
        return id;
    }

    public ProductCategory(int id, String categoryName, int categoryPosition) {
        this.id = id;
        this.categoryName = categoryName;
        this.categoryPosition = categoryPosition;
    }
    /**
     * Leaves categoryPosition at its default of 0, so every category built this way has position
     * 0.
     */
    public ProductCategory(int id, String categoryName) {
        this.id = id;
        this.categoryName = categoryName;
    }

    /**
     * Prints all three fields, and a null name appears as 'null' inside quotes.
     */
    @Override public String toString () {
        return "ProductCategory{" +
                "id=" + id +
                ", categoryName='" + categoryName + '\'' +
                ", categoryPosition=" + categoryPosition +
                '}';
    }
}
