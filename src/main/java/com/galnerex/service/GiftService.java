package com.galnerex.service;

import android.database.Cursor;

import com.galnerex.model.AppData;
import com.galnerex.model.Gift;

import java.util.ArrayList;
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
        List<Gift> gifts = new ArrayList<>();
        try (Cursor c = AppData.dbHelper.getReadableDatabase().rawQuery("SELECT type, giftedId, count FROM gift WHERE orderId = ? ORDER BY id", new String[]{String.valueOf(orderId)})) {
            while (c.moveToNext()) {
                Gift gift = new Gift();
                gift.type = c.getInt(0);
                gift.giftedId = c.getInt(1);
                gift.count = c.getInt(2);
                gifts.add(gift);
            }
        }
        return gifts;
    }
}
