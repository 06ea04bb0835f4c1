/*
 * Maps one row of the gift table as GiftService reads it for an order.
 */
package com.galnerex.model;

import java.io.Serializable;

/**
 * A gifted line of an order: type 0 is a service, anything else a product (giftedId is its id);
 * count is in whole units.
 */
public class Gift implements Serializable {
    public int type;
    public int giftedId;
    public int count;
}
