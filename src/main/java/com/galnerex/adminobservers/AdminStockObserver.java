/*
 * One callback carries the product, the current stock selection and the operation string;
 * AppData.mAdminStockObservers is the list that holds them.
 */
package com.galnerex.adminobservers;

import com.galnerex.model.Product;
import com.galnerex.model.StockModel;

import java.util.List;

/**
 * Told the product chosen on the stock screen, the selection and a Constants.StockOperaiton
 * description.
 */
public interface AdminStockObserver {
    void onDataChanged(Product meal, List<StockModel> stockModelsList, String stockOperationType);
}
