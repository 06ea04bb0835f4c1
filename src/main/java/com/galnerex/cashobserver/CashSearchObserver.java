/*
 * One callback with the full result list; AppData.mCashSearchObserver holds the instances.
 */
package com.galnerex.cashobserver;

import com.galnerex.model.Product;

import java.util.List;

/**
 * Told the products the cash search found.
 */
public interface CashSearchObserver {
    void onDataChangedSearch(List<Product> mealList);
}
