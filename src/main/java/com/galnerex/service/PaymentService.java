package com.galnerex.service;

import android.content.ContentValues;
import android.database.Cursor;

import com.galnerex.model.AppData;
import com.galnerex.model.FirebaseModelPayment;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Licence payments kept in the firebase_payment table.
 */
public class PaymentService {

    @Inject
    public PaymentService() {
    }

    public List<FirebaseModelPayment> getPaymentList() {
        List<FirebaseModelPayment> payments = new ArrayList<>();
        try (Cursor c = AppData.dbHelper.getReadableDatabase().rawQuery("SELECT id, active FROM firebase_payment ORDER BY id", null)) {
            while (c.moveToNext()) {
                FirebaseModelPayment payment = new FirebaseModelPayment();
                payment.id = c.getInt(0);
                payment.active = c.getInt(1);
                payments.add(payment);
            }
        }
        return payments;
    }

    public void update(FirebaseModelPayment payment) {
        ContentValues values = new ContentValues();
        values.put("active", payment.active);
        AppData.dbHelper.getWritableDatabase().update("firebase_payment", values, "id = ?", new String[]{String.valueOf(payment.id)});
    }
}
