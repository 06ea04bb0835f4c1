/*
 * WaiterMealAdapter.addToQuickOrder calls every instance in AppData.mCashDialogObservers after the
 * line is updated.
 */
package com.galnerex.cashobserver;

import com.galnerex.model.QuickOrder;

/**
 * Told the quick-order line a product tap added or increased.
 */
public interface CashWaiterMealToQuickOrderAdapterObserver {
    void onDataChanged(QuickOrder quick);
}
