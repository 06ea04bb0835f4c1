/*
 * Serializable record of a service's name, price, numeric category value, active and printable
 * flags and unit name. It mirrors ProductProperty and offers only a constructor and toString.
 */
package com.galnerex.model;

import java.io.Serializable;

public class ServiceProperty implements Serializable {
    public String servicename;
    public Double servicePrice;
    /**
     * An int despite its name, so unlike the boxed price and flags it can never be null.
     */
    public int categoryName;
    public Integer serviceActive;
    public Integer printable;
    public String unitTypeName;

    public ServiceProperty(String servicename, Double servicePrice, int categoryName, Integer serviceActive, Integer printable, String unitTypeName) {
        this.servicename = servicename;
        this.servicePrice = servicePrice;
        this.categoryName = categoryName;
        this.serviceActive = serviceActive;
        this.printable = printable;
        this.unitTypeName = unitTypeName;
    }
    @Override
    public String toString() {
        // Uses the label "ProductProperty{" and wraps the numeric categoryName in quotes.
        return "ProductProperty{" +
                "servicename='" + servicename + '\'' +
                ", servicePrice=" + servicePrice +
                ", categoryName='" + categoryName + '\'' +
                ", serviceActive=" + serviceActive +
                ", printable=" + printable +
                ", unitTypeName=" + unitTypeName +
                '}';
    }
}
