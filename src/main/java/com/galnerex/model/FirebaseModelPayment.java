/*
 * Maps a firebase_payment row; PaymentService reads both fields but writes back only active.
 */
package com.galnerex.model;

import java.io.Serializable;

/**
 * A payment of the licence; active is 1 while it counts.
 */
public class FirebaseModelPayment implements Serializable {
    public int id;
    public int active;
}
