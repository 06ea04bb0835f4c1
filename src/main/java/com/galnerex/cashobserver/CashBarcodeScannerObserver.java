/*
 * One callback per scan; AppData.mCashBarcodeScannerObserver holds the registered instances.
 */
package com.galnerex.cashobserver;

import com.galnerex.model.QuickOrder;

/**
 * Told the quick-order line a barcode scan added or increased.
 */
public interface CashBarcodeScannerObserver {
    void refreshAfterReadBarcode(QuickOrder quick);
}
