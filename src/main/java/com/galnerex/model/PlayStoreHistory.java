/*
 * Carries one subscription package row; purchasedDate is null when the row has none, and itemPrice
 * is text while proPrice is a number.
 */
package com.galnerex.model;

import java.io.Serializable;
import java.util.Date;

/**
 * A subscription package as the store offered or sold it; purchasedStatus is 1 once purchased.
 */
public class PlayStoreHistory implements Serializable {
    public int id;
    public String itemTitle;
    public String itemPrice;
    public double proPrice;
    public String currency;
    public int freeTrialDay;
    public int purchasedStatus;
    public Date purchasedDate;
}
