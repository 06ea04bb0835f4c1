/*
 * Plain holder of business contact texts; every field is public, mutable and null until set.
 */
package com.galnerex.model;

/**
 * The business details printed on receipts and sent with problem reports.
 */
public class BusinessData {
    public String name;
    public String adress;
    public String phoneNumber;
    public String webSite;
    public String workinghours;
}
