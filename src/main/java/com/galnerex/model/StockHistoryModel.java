/*
 * Records one stock count of a product at a date. stockNumber is a boxed Integer, so it can be
 * null and must be checked before unboxing.
 */
package com.galnerex.model;

import java.util.Date;

/**
 * The stock count of a product at a moment; id is -1 until stored.
 */
public class StockHistoryModel {
    public long id;
    public int productId;
    public Integer stockNumber;
    public Date date;

    public StockHistoryModel(long id, int productId, Integer stockNumber, Date date) {
        this.id = id;
        this.productId = productId;
        this.stockNumber = stockNumber;
        this.date = date;
    }
}
