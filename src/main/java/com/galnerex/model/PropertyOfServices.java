/*
 * Same shape as Property, used for properties of a service: an id, a name, an int priceable flag,
 * a nullable Double price and the owning id held in mealId.
 */
package com.galnerex.model;

import java.io.Serializable;

public class PropertyOfServices implements Serializable {
    public int id;
    public String propName;
    public int priceable;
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

    /**
     * The arguments run id, mealId, propName, priceable, price, which differs from the field
     * order, so positional calls must follow this parameter list.
     */
    public PropertyOfServices (int id, int mealId , String propName, int priceable, Double price) {
        this.id = id;
        this.propName = propName;
        this.priceable = priceable;
        this.price = price;
        this.mealId=mealId ;
    }

    @Override
    public String toString() {
        // Uses the label "Property{" and prints mealId as serviceID, so its output matches
        // Property's format.
        return "Property{" +
                "id=" + id +
                ", propName='" + propName + '\'' +
                ", priceable=" + priceable +
                ", price=" + price +
                ", serviceID=" + mealId +
                '}';
    }
}
