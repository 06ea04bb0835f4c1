/*
 * Turns one property of an ordered product into a single display line.
 */
package com.galnerex.model;

import java.io.Serializable;

public class ProductPropertyShow implements Serializable {
    public String productName;
    public String propName;
    public double propPrice;

    public ProductPropertyShow(String productName, String propName,  double propPrice) {
        this.productName = productName;
        this.propName = propName;
        this.propPrice = propPrice;
    }

    @Override
    public String toString () {
        // A price of 1.5 for "Extra" gives "Extra(1.5 " plus AppData.symbollocale plus ")\n"; a
        // zero or negative price gives "Extra\n".
        if(propPrice>0)
            return propName + "(" +propPrice+ " " + AppData.symbollocale+")\n";
        else return propName+"\n";
    }
}
