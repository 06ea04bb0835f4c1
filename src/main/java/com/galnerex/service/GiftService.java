/*
 * Reads the gift rows of one order in id order, turning each row into a Gift by column index.
 */
package com.galnerex.service;


import com.galnerex.model.Gift;

import java.util.List;

import javax.inject.Inject;

/**
 * Gifts given with an order (type 0: a service, otherwise a product).
 */
public class GiftService {

    @Inject
    public GiftService() {
    }

    public List<Gift> getGiftList(long orderId) {
        // The lambda's indexes 0 to 2 follow the SELECT list, so a column added or moved must
        // change both.
        return Rows.readAll(Rows.query("SELECT type, giftedId, count FROM gift WHERE orderId = ? ORDER BY id", orderId), c -> {
            Gift gift = new Gift();
            gift.type = c.getInt(0);
            gift.giftedId = c.getInt(1);
            gift.count = c.getInt(2);
            return gift;
        });
    }
}
