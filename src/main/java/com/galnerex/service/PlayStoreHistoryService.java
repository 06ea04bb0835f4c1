/*
 * Reads every stored subscription package in id order into PlayStoreHistory objects, mapping
 * columns by index.
 */
package com.galnerex.service;


import com.galnerex.model.PlayStoreHistory;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;

/**
 * Subscription packages and their purchase state (purchasedStatus 1 = purchased).
 */
public class PlayStoreHistoryService {

    @Inject
    public PlayStoreHistoryService() {
    }

    public List<PlayStoreHistory> getPlayStoreHistoryList() {
        return Rows.readAll(Rows.query("SELECT id, itemTitle, itemPrice, proPrice, currency, freeTrialDay, purchasedStatus, purchasedDate FROM play_store_history ORDER BY id"), c -> {
            PlayStoreHistory history = new PlayStoreHistory();
            history.id = c.getInt(0);
            history.itemTitle = c.getString(1);
            // itemPrice is kept as the stored text, and proPrice is read separately as a number.
            history.itemPrice = c.getString(2);
            history.proPrice = c.getDouble(3);
            history.currency = c.getString(4);
            history.freeTrialDay = c.getInt(5);
            history.purchasedStatus = c.getInt(6);
            // purchasedDate is stored as epoch milliseconds. The isNull check keeps a missing date
            // null instead of turning it into new Date(0).
            history.purchasedDate = c.isNull(7) ? null : new Date(c.getLong(7));
            return history;
        });
    }
}
