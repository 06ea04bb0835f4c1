/*
 * One line of a service order, shaped like QuickOrder. It holds the Service itself, copies of its
 * id, name and unit price, a quantity, a property flag, the line total and the service property
 * display lines. Most of these are readable through getters.
 */
package com.galnerex.model;

import java.io.Serializable;
import java.util.List;

public class ServiceOrder implements Serializable{
    public int serviceID;
    public String mealName;
    public double mealPrice;
    public double quantity;
    public int hasProperty;
    /**
     * Taken as given by the constructor; nothing here computes it from mealPrice and quantity.
     */
    public double totalPrice;
    public List<ServicePropertyShow> propertiesList ;
    public int position;
    public Service meal;

    public ServiceOrder (Service meal, int serviceID, String mealName, double mealPrice, double quantity, int hasProperty, double totalPrice, List<ServicePropertyShow> propertiesList, int position) {
        this.serviceID = serviceID;
        this.mealName = mealName;
        this.mealPrice = mealPrice;
        this.quantity = quantity;
        this.hasProperty = hasProperty;
        this.totalPrice = totalPrice;
        this.propertiesList = propertiesList;
        this.position = position;
        this.meal = meal;
    }

    public int getHasProperty () {
        return hasProperty;
    }

    public Service getMeal () {
        return meal;
    }

    public String getMealName () {
        return mealName;
    }

    public int getPosition () {
        return position;
    }

    /**
     * Returns the same list the constructor received, not a copy, so changes made through it are
     * seen by this order.
     */
    public List<ServicePropertyShow> getPropertiesList () {
        return propertiesList;
    }

    public double getQuantity () {
        return quantity;
    }

    public int getServiceID () {
        return serviceID;
    }

    public double getTotalPrice () {
        return totalPrice;
    }


    @Override public String toString () {
        // Labels itself "QuickOrder{" and embeds the full Service string, including its image
        // bytes.
        return "QuickOrder{" +
                "serviceID=" + serviceID +
                ", ProductName='" + mealName + '\'' +
                ", mealPrice=" + mealPrice +
                ", quantity=" + quantity +
                ", hasProperty=" + hasProperty +
                ", totalPrice=" + totalPrice +
                ", propertiesList=" + propertiesList +
                ", position=" + position +
                ", meal=" + meal +
                '}';
    }
}
