/*
 * Pairs a service property's name and price with its service name. Only name and price are
 * rendered, one line per property, so concatenated entries form a block.
 */
package com.galnerex.model;

import java.io.Serializable;

public class ServicePropertyShow implements Serializable {
    public String serviceName;
    public String propName;
    public double propPrice;

    public ServicePropertyShow(String serviceName, String propName, double propPrice) {
        this.serviceName = serviceName;
        this.propName = propName;
        this.propPrice = propPrice;
    }

    /**
     * Example: "Wash" at 5.0 renders "Wash(5.0 " + AppData.symbollocale + ")\n", while a price of
     * 0 or less gives "Wash\n". serviceName never appears.
     */
    @Override
    public String toString () {
        // As ProductPropertyShow: the price only when above 0, and always a newline at the end.
        if(propPrice>0)
            return propName + "(" +propPrice+ " " + AppData.symbollocale+")\n";
        else return propName+"\n";
    }
}
