/*
 * Groups an order with its nested line, property and payment types. Every nested row carries
 * orderId, and each property names its line by position rather than by id.
 */
package com.galnerex.model;

import java.io.Serializable;
import java.util.Date;

/**
 * A finished order. totalAmount is in hundredths; line quantities are in thousandths (1500 = 1.5).
 */
public class Order implements Serializable {
    public long id;
    public Date orderDate;
    public long totalAmount;
    public Discount discount;
    public String userNote;

    /**
     * amount is a double, unlike the scaled long totalAmount of the order.
     */
    public static class Discount implements Serializable {
        public double amount;
    }

    /**
     * A product line of an order.
     */
    public static class OrderProduct implements Serializable {
        public long orderId;
        public String ProductName;
        public double price;
        /**
         * quantity is a scaled int, so 2.5 units is stored as 2500 and must be divided by 1000
         * before it is used as a count.
         */
        public int quantity;
    }

    /**
     * A property of the product line at position of the order.
     */
    public static class OrderProductProperty implements Serializable {
        public long orderId;
        public int position;
        public String propName;
        public double propPrice;
    }

    /**
     * A service line of an order.
     */
    public static class OrderService implements Serializable {
        public long orderId;
        public long orderserviceId;
        public int serviceId;
        public String ProductName;
        public double price;
        public int quantity;
    }

    /**
     * A property of the service line at position of the order.
     */
    public static class OrderServiceProperty implements Serializable {
        public long orderId;
        public int serviceId;
        public int position;
        public String propName;
        public double propPrice;
    }

    public static class Payment implements Serializable {
        public String paymentType;

        public String getPaymentType() {
            return paymentType;
        }
    }
}
