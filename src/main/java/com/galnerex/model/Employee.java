/*
 * Holds an employee's name as EmployeeService reads it and, nested, one employee link of an
 * order's service line.
 */
package com.galnerex.model;

import java.io.Serializable;

public class Employee implements Serializable {
    public String name;

    /**
     * An employee who worked on a service line of an order.
     */
    public static class Order_Employee implements Serializable {
        public int employeeId;
    }
}
