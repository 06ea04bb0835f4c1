/*
 * Pairs a Product with stock details: a name, purchase price, barcode, active flag, critical level
 * and quantity. Unlike the other model classes, it does not implement Serializable.
 */
package com.galnerex.model;

public class StockModel  {
    public Product meal;
    public String stockName;
    public double purchasePrice;
    public String barcode;
    public boolean isActive;
    public int criticalStockNumber;
    public int stockQuantity;

    public StockModel(Product meal, String stockName, double purchasePrice, String barcode, boolean isActive, int criticalStockNumber, int stockQuantity) {
        this.meal = meal;
        this.stockName = stockName;
        this.purchasePrice = purchasePrice;
        this.barcode = barcode;
        this.isActive = isActive;
        this.criticalStockNumber = criticalStockNumber;
        this.stockQuantity = stockQuantity;
    }

    /**
     * Sets only meal and stockName. The price and counts stay 0, isActive stays false and barcode
     * stays null.
     */
    public StockModel(Product meal, String stockName) {
        this.meal = meal;
        this.stockName = stockName;
    }

    @Override public String toString () {
        // Embeds the full Product string, including its image bytes.
        return "StockModel{" +
                "meal=" + meal +
                ", stockName='" + stockName + '\'' +
                ", purchasePrice=" + purchasePrice +
                ", barcode='" + barcode + '\'' +
                ", isActive=" + isActive +
                ", criticalStockNumber=" + criticalStockNumber +
                ", stockQuantity=" + stockQuantity +
                '}';
    }
}
