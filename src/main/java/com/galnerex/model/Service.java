/*
 * Serializable record of a service, shaped like Product but with a duration and a cost in place of
 * the stock fields; the getters return the fields unchanged. The full constructor copies its
 * arguments. The no-argument constructor leaves every field at its Java default, for callers that
 * set the public fields directly.
 */
package com.galnerex.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Service implements Serializable {
    public int id;
    public String serviceName;
    public double price;
    public int categoryId;
    public String categoryName;
    public int enabled;
    public int printable;
    public String unitTypeName;
    /**
     * Starts as an empty list for each instance, and no constructor assigns it; through the
     * wildcard type its elements can be read only as Object.
     */
    public List<?> serviceProperties = new ArrayList<>();
    public byte[] imgMeal;
    public int duration;
    public double cost;

    public int getCategoryId () {
        return categoryId;
    }

    public double getCost () {
        return cost;
    }

    public int getDuration () {
        return duration;
    }

    public int getEnabled () {
        return enabled;
    }

    public int getId () {
        return id;
    }

    public byte[] getImgMeal () {
        return imgMeal;
    }

    public double getPrice () {
        return price;
    }

    public int getPrintable () {
        return printable;
    }

    public String getServiceName () {
        return serviceName;
    }

    public String getUnitTypeName () {
        return unitTypeName;
    }

    public Service() {
    }

    /**
     * The parameter order differs from the field order: duration comes before unitTypeName, and
     * imgMeal comes before cost. serviceProperties keeps its empty list.
     */
    public Service (int id, String serviceName, double price, int categoryId, String categoryName, int enabled, int printable,
                    int duration, String unitTypeName, byte[] imgMeal, double cost) {
        this.id = id;
        this.serviceName = serviceName;
        this.price = price;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.enabled = enabled;
        this.printable = printable;
        this.unitTypeName = unitTypeName;
        this.imgMeal=imgMeal;
        this.duration=duration;
        this.cost = cost;
    }

    @Override
    public String toString() {
        // Prints imgMeal byte by byte through Arrays.toString. cost is not part of the output.
        return "Service{" +
                "id=" + id +
                ", serviceName='" + serviceName + '\'' +
                ", price=" + price +
                ", categoryId=" + categoryId +
                ", categoryName='" + categoryName + '\'' +
                ", enabled=" + enabled +
                ", printable=" + printable +
                ", unitTypeName='" + unitTypeName + '\'' +
                ", serviceProperties=" + serviceProperties +
                ", imgMeal=" + Arrays.toString(imgMeal) +
                ", duration=" + duration +
                '}';
    }
}
