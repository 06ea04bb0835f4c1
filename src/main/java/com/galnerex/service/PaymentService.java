/*
 * Reads all licence payment rows in id order and writes a payment's active flag back by id.
 */
package com.galnerex.service;

import android.content.ContentValues;

import com.galnerex.model.AppData;
import com.galnerex.model.FirebaseModelPayment;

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
        return Rows.readAll(Rows.query("SELECT id, active FROM firebase_payment ORDER BY id"), c -> {
            FirebaseModelPayment payment = new FirebaseModelPayment();
            payment.id = c.getInt(0);
            payment.active = c.getInt(1);
            return payment;
        });
    }

    /**
     * Only the active column is written and the other fields of payment are ignored. If no row has
     * that id, nothing changes, and the row count from update is discarded.
     */
    public void update(FirebaseModelPayment payment) {
        ContentValues values = new ContentValues();
        values.put("active", payment.active);
        AppData.dbHelper.getWritableDatabase().update("firebase_payment", values, "id = ?", new String[]{String.valueOf(payment.id)});
    }
}
