package com.galnerex.adminobservers;

/**
 * Registered through AdminStockContentFragment.registerObserver; nothing is sent to it yet.
 */
public interface AdminDisplayRefreshObserver {
}
