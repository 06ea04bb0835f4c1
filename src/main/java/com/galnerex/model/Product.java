/*
 * Holds one sellable product as a plain serializable record: public fields carry its sale and
 * purchase prices, category, stock counts, QR text and image bytes, and the getters return them
 * unchanged. The full constructor copies its arguments into the fields. The no-argument
 * constructor leaves every field at its Java default, for callers that fill the public fields
 * directly. No method checks or changes values after construction.
 */
package com.galnerex.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Product implements Serializable {
    public int id;
    public String mealName;
    public double price;
    public int categoryId;
    public String categoryName;
    public int enabled;
    public int printable;
    public String unitTypeName;
    public Integer stockNumber;
    public Integer criticalStockNumber;
    /**
     * Neither constructor assigns close_qty, so it stays null unless a caller sets it directly.
     */
    public Integer close_qty;
    public int stockAlert;
    public String mealQr;
    public byte[] imgMeal;
    /**
     * Starts as an empty list for each instance, and neither constructor replaces it; through the
     * wildcard type its elements can be read only as Object.
     */
    public List<?> productProperties = new ArrayList<>();
    public double purchasePrice;


    public int getCategoryId () {
        return categoryId;
    }

    public Integer getCriticalStockNumber () {
        return criticalStockNumber;
    }

    public int getEnabled () {
        return enabled;
    }

    public int getId () {
        return id;
    }

    public byte[] getImgMeal () {
        return imgMeal;
    }

    public String getMealName () {
        return mealName;
    }

    public String getMealQr () {
        return mealQr;
    }

    public double getPrice () {
        return price;
    }

    public int getPrintable () {
        return printable;
    }

    public double getPurchasePrice () {
        return purchasePrice;
    }

    public int getStockAlert () {
        return stockAlert;
    }

    public Integer getStockNumber () {
        return stockNumber;
    }

    public String getUnitTypeName () {
        return unitTypeName;
    }

    public Product() {
    }

    /**
     * The productName argument is stored in mealName. stockNumber and criticalStockNumber are
     * boxed, so they may be passed as null.
     */
    public Product (int id, String productName, double price, int categoryId, String categoryName, int enabled, int printable, Integer stockNumber, String mealQr, double purchasePrice, Integer criticalStockNumber, String unitTypeName, byte[] imgMeal, int stockAlert) {
        this.id = id;
        this.mealName = productName;
        this.price = price;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.enabled = enabled;
        this.printable = printable;
        this.stockAlert = stockAlert;
        this.unitTypeName = unitTypeName;
        this.stockNumber=stockNumber;
        this.criticalStockNumber = criticalStockNumber;
        this.mealQr = mealQr;
        this.imgMeal=imgMeal;
        this.purchasePrice=purchasePrice;
    }

    /**
     * Prints every field except close_qty. imgMeal goes through Arrays.toString, so it prints byte
     * by byte and a large image yields a very long string, while a null array prints as "null".
     */
    @Override public String toString () {
        return "Product{" +
                "id=" + id +
                ", ProductName='" + mealName + '\'' +
                ", price=" + price +
                ", categoryId=" + categoryId +
                ", categoryName='" + categoryName + '\'' +
                ", enabled=" + enabled +
                ", printable=" + printable +
                ", unitTypeName='" + unitTypeName + '\'' +
                ", stockNumber=" + stockNumber +
                ", criticalStockNumber=" + criticalStockNumber +
                ", mealQr='" + mealQr + '\'' +
                ", purchasePrice=" + purchasePrice +
                ", productProperties=" + productProperties +
                ", imgMeal=" + Arrays.toString(imgMeal) +
                ", stockAlert = " + stockAlert +
                '}';
    }
}
