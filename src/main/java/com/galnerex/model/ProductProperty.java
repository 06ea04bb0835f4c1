/*
 * Bundles a product's name, price, numeric category value, active and printable flags and unit
 * name into one serializable record. It has only a constructor and toString, so callers read the
 * public fields.
 */
package com.galnerex.model;

import java.io.Serializable;

public class ProductProperty implements Serializable {
    public String productname;
    public Double productPrice;
    /**
     * Declared as int despite its name, so it holds a number and can never be null.
     */
    public int categoryName;
    public Integer productActive;
    public Integer printable;
    public String unitTypeName;

    /**
     * The boxed fields accept null and print
     * as "null".
     */
    public ProductProperty(String productname, Double productPrice, int categoryName, Integer productActive, Integer printable, String unitTypeName) {
        this.productname = productname;
        this.productPrice = productPrice;
        this.categoryName = categoryName;
        this.productActive = productActive;
        this.printable = printable;
        this.unitTypeName = unitTypeName;
    }
    @Override
    public String toString() {
        // Prints productActive under the label mealActive and wraps the numeric categoryName in
        // quotes.
        return "ProductProperty{" +
                "productname='" + productname + '\'' +
                ", productPrice=" + productPrice +
                ", categoryName='" + categoryName + '\'' +
                ", mealActive=" + productActive +
                ", printable=" + printable +
                ", unitTypeName=" + unitTypeName +
                '}';
    }
}
