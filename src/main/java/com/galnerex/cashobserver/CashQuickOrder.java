/*
 * One callback with the line and the action string; AppData.mCashQuickObserver holds the
 * registered instances.
 */
package com.galnerex.cashobserver;

import com.galnerex.model.QuickOrder;

/**
 * Told what was done to a quick-order line; action is a Constants.QuickOrderState description.
 */
public interface CashQuickOrder {
    void onDataChanged(QuickOrder quickOrder, String action);
}
