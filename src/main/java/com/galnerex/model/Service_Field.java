/*
 * Serializable record of a named field with a status, detail text, an enabled flag and a previous
 * status, plus a nested record that links a field id to an order id. Getters return the fields,
 * but setters exist only for name, detail and enabled. Status and prev_status therefore change
 * only through the public fields.
 */
package com.galnerex.model;

import java.io.Serializable;

public class Service_Field implements Serializable, Cloneable  {
    public int id;
    public String name;
    public int status;
    public String detail;
    public int enabled;
    public int prev_status;

    /**
     * Leaves every field at its default, with ids and flags at 0 and strings null.
     */
    public Service_Field(){}

    public Service_Field(int id, String name, int status, String detail, int enabled, int prev_status) {
        this.id = id;
        this.name = name;
        this.status = status;
        this.detail = detail;
        this.enabled = enabled;
        this.prev_status = prev_status;
    }

    public String getDetail () {
        return detail;
    }

    public int getEnabled () {
        return enabled;
    }

    public int getId () {
        return id;
    }

    public String getName () {
        return name;
    }

    public int getPrev_status () {
        return prev_status;
    }

    public int getStatus () {
        return status;
    }

    public void setName (String name) { this.name = name; }

    public void setDetail (String detail) { this.detail = detail; }

    /**
     * Takes a byte and widens it to int, so callers can only pass values from -128 to 127.
     */
    public void setEnabled (byte enabled) { this.enabled = enabled; }

    @Override
    public String toString() {
        return "Service_Field{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", status=" + status +
                ", detail='" + detail + '\'' +
                ", enabled=" + enabled +
                ", prev_status=" + prev_status +
                '}';
    }

    /**
     * Joins one field to one order through fieldId and orderId, and carries its own id.
     */
    public static class Order_Service_Field implements Serializable, Cloneable {
        public int id;
        public int fieldId;
        public int orderId;

        public Order_Service_Field(int id, int fieldId, int orderId) {
            this.id = id;
            this.fieldId = fieldId;
            this.orderId = orderId;
        }

        @Override public String toString () {
            return "Order_Service_Field{" +
                    "id=" + id +
                    ", fieldId=" + fieldId +
                    ", orderId=" + orderId +
                    '}';
        }
    }
}
