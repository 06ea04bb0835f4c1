/*
 * One callback with the select-all flag and a product; AppData.mAdminStockReverseObservers holds
 * the instances.
 */
package com.galnerex.adminobservers;

import com.galnerex.model.Product;

/**
 * The stock screen tells the product rows to take the select-all state.
 */
public interface AdminStockReverseObserver {
    void onDataChanged(boolean allChecked, Product meal);
}
