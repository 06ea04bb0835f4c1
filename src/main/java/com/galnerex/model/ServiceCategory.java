/*
 * Describes a service category as an id, a name and a position, in the same shape as
 * ProductCategory.
 */
package com.galnerex.model;

import java.io.Serializable;

public class ServiceCategory implements Serializable {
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

    public ServiceCategory (int id, String categoryName, int categoryPosition) {
        this.id = id;
        this.categoryName = categoryName;
        this.categoryPosition = categoryPosition;
    }
    /**
     * Leaves categoryPosition at its default of 0.
     */
    public ServiceCategory (int id, String categoryName) {
        this.id = id;
        this.categoryName = categoryName;
    }

    @Override public String toString () {
        // Uses the label "ProductCategory{", so printed service categories and product categories
        // look the same.
        return "ProductCategory{" +
                "id=" + id +
                ", categoryName='" + categoryName + '\'' +
                ", categoryPosition=" + categoryPosition +
                '}';
    }
}
