/*
 * One line of a product order. It holds the Product itself, copies of its id, name and unit price,
 * the quantity, a property flag, the line total and the property display lines.
 */
package com.galnerex.model;

import java.io.Serializable;
import java.util.List;

public class QuickOrder implements Serializable{
    public int mealId;
    public String productName;
    public double productPrice;
    public double quantity;
    public int hasProperty;
    /**
     * Stored as given; nothing here derives it from productPrice, quantity or the property prices.
     */
    public double totalPrice;
    public List<ProductPropertyShow> propertiesList ;
    public int position;
    public Product product;
    /**
     * The constructor does not set it, so it starts at 0.
     */
    public int click;

    public QuickOrder (Product product, int mealId, String productName, double productPrice, double quantity, int hasProperty, double totalPrice, List<ProductPropertyShow> propertiesList, int position) {
        this.mealId = mealId;
        this.productName = productName;
        this.productPrice = productPrice;
        this.quantity = quantity;
        this.hasProperty = hasProperty;
        this.totalPrice = totalPrice;
        this.propertiesList = propertiesList;
        this.position = position;
        this.product = product;
    }

    /**
     * Prints mealId as serviceID and productPrice as mealPrice, and embeds the whole Product
     * string, including its image bytes.
     */
    @Override public String toString () {
        return "QuickOrder{" +
                "serviceID=" + mealId +
                ", ProductName='" + productName + '\'' +
                ", mealPrice=" + productPrice +
                ", quantity=" + quantity +
                ", hasProperty=" + hasProperty +
                ", totalPrice=" + totalPrice +
                ", propertiesList=" + propertiesList +
                ", position=" + position +
                ", meal=" + product +
                '}';
    }
}
