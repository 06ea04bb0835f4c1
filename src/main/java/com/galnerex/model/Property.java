/*
 * Serializable record of one property attached to a product through mealId, with an optional extra
 * price; the getters return the fields unchanged.
 */
package com.galnerex.model;

import java.io.Serializable;

public class Property implements Serializable {
    public int id;
    public String propName;
    public int priceable;
    /**
     * Boxed, so it may be null. priceable is a separate int flag, and nothing here ties it to this
     * value.
     */
    public Double price;
    public int mealId;


    public int getId () {
        return id;
    }

    public int getMealId () {
        return mealId;
    }

    public Double getPrice () {
        return price;
    }

    public int getPriceable () {
        return priceable;
    }

    public String getPropName () {
        return propName;
    }

    public Property (int id, int mealId , String propName, int priceable, Double price) {
        this.id = id;
        this.propName = propName;
        this.priceable = priceable;
        this.price = price;
        this.mealId=mealId ;
    }

    @Override
    public String toString() {
        // Prints mealId under the label serviceID.
        return "Property{" +
                "id=" + id +
                ", propName='" + propName + '\'' +
                ", priceable=" + priceable +
                ", price=" + price +
                ", serviceID=" + mealId +
                '}';
    }
}
