package com.galnerex.service;

import android.database.Cursor;

import com.galnerex.model.AppData;
import com.galnerex.model.Employee;
import com.galnerex.model.Order;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

/**
 * Reads stored orders and their lines. Totals are in hundredths, line quantities in thousandths.
 */
public class OrderService {

    private static final String ORDER = "SELECT id, orderDate, totalAmount, discountAmount, userNote FROM orders";
    private static final String PRODUCT = "SELECT op.orderId, op.productName, op.quantity, op.price FROM order_product op";
    private static final String SERVICE = "SELECT os.orderId, os.id, os.serviceId, os.serviceName, os.quantity, os.price FROM order_service os";
    private static final String PERIOD = " JOIN orders o ON o.id = %s.orderId WHERE o.orderDate BETWEEN ? AND ? ORDER BY %<s.orderId, %<s.id";

    @Inject
    public OrderService() {
    }

    private static Cursor query(String sql, Object... args) {
        String[] strings = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            strings[i] = String.valueOf(args[i]);
        }
        return AppData.dbHelper.getReadableDatabase().rawQuery(sql, strings);
    }

    private static int max(String table) {
        try (Cursor c = query("SELECT IFNULL(MAX(id), 0) FROM " + table)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    public int getMaxOrderMealId() {
        return max("order_product");
    }

    public int getMaxOrderServiceId() {
        return max("order_service");
    }

    private static List<Order> readOrders(Cursor c) {
        List<Order> orders = new ArrayList<>();
        try {
            while (c.moveToNext()) {
                Order order = new Order();
                order.id = c.getLong(0);
                order.orderDate = new Date(c.getLong(1));
                order.totalAmount = c.getLong(2);
                order.discount = new Order.Discount();
                order.discount.amount = c.getDouble(3);
                order.userNote = c.getString(4);
                orders.add(order);
            }
        } finally {
            c.close();
        }
        return orders;
    }

    /** The order, or null. */
    public Order getOrder(long orderId) {
        List<Order> orders = readOrders(query(ORDER + " WHERE id = ?", orderId));
        return orders.isEmpty() ? null : orders.get(0);
    }

    /** The orders dated from begin to end (both included), by date. */
    public List<Order> getOrderList(Date begin, Date end) {
        return readOrders(query(ORDER + " WHERE orderDate BETWEEN ? AND ? ORDER BY orderDate, id", begin.getTime(), end.getTime()));
    }

    private static List<Order.OrderProduct> readProducts(Cursor c) {
        List<Order.OrderProduct> lines = new ArrayList<>();
        try {
            while (c.moveToNext()) {
                Order.OrderProduct line = new Order.OrderProduct();
                line.orderId = c.getLong(0);
                line.ProductName = c.getString(1);
                line.quantity = c.getInt(2);
                line.price = c.getDouble(3);
                lines.add(line);
            }
        } finally {
            c.close();
        }
        return lines;
    }

    public List<Order.OrderProduct> getOrderProductList(long orderId) {
        return readProducts(query(PRODUCT + " WHERE op.orderId = ? ORDER BY op.id", orderId));
    }

    /** The product lines of the orders dated from begin to end. */
    public List<Order.OrderProduct> getOrderProductList(Date begin, Date end) {
        return readProducts(query(PRODUCT + String.format(PERIOD, "op"), begin.getTime(), end.getTime()));
    }

    /** An order's product properties; position is the index of their line in getOrderProductList. */
    public List<Order.OrderProductProperty> getOrderProductPropertyList(long orderId) {
        List<Order.OrderProductProperty> properties = new ArrayList<>();
        try (Cursor c = query("SELECT orderId, position, propName, propPrice FROM order_product_property WHERE orderId = ? ORDER BY position, id", orderId)) {
            while (c.moveToNext()) {
                Order.OrderProductProperty property = new Order.OrderProductProperty();
                property.orderId = c.getLong(0);
                property.position = c.getInt(1);
                property.propName = c.getString(2);
                property.propPrice = c.getDouble(3);
                properties.add(property);
            }
        }
        return properties;
    }

    private static List<Order.OrderService> readServices(Cursor c) {
        List<Order.OrderService> lines = new ArrayList<>();
        try {
            while (c.moveToNext()) {
                Order.OrderService line = new Order.OrderService();
                line.orderId = c.getLong(0);
                line.orderserviceId = c.getLong(1);
                line.serviceId = c.getInt(2);
                line.ProductName = c.getString(3);
                line.quantity = c.getInt(4);
                line.price = c.getDouble(5);
                lines.add(line);
            }
        } finally {
            c.close();
        }
        return lines;
    }

    /** The order's service lines; throws IllegalArgumentException when there is no such order. */
    public List<Order.OrderService> getOrderServiceList(long orderId) {
        if (getOrder(orderId) == null)
            throw new IllegalArgumentException("No order " + orderId);
        return readServices(query(SERVICE + " WHERE os.orderId = ? ORDER BY os.id", orderId));
    }

    /** The service lines of the orders dated from begin to end. */
    public List<Order.OrderService> getOrderServiceList(Date begin, Date end) {
        return readServices(query(SERVICE + String.format(PERIOD, "os"), begin.getTime(), end.getTime()));
    }

    /** An order's service properties; position is the index of their line in getOrderServiceList. */
    public List<Order.OrderServiceProperty> getOrderServicePropertyList(long orderId) {
        List<Order.OrderServiceProperty> properties = new ArrayList<>();
        try (Cursor c = query("SELECT orderId, position, serviceId, propName, propPrice FROM order_service_property WHERE orderId = ? ORDER BY position, id", orderId)) {
            while (c.moveToNext()) {
                Order.OrderServiceProperty property = new Order.OrderServiceProperty();
                property.orderId = c.getLong(0);
                property.position = c.getInt(1);
                property.serviceId = c.getInt(2);
                property.propName = c.getString(3);
                property.propPrice = c.getDouble(4);
                properties.add(property);
            }
        }
        return properties;
    }

    /** The employees of one service line of an order. */
    public List<Employee.Order_Employee> getOrderEmployeeList(int orderId, int orderServiceId) {
        List<Employee.Order_Employee> employees = new ArrayList<>();
        try (Cursor c = query("SELECT employeeId FROM order_employee WHERE orderId = ? AND orderServiceId = ? ORDER BY id", orderId, orderServiceId)) {
            while (c.moveToNext()) {
                Employee.Order_Employee employee = new Employee.Order_Employee();
                employee.employeeId = c.getInt(0);
                employees.add(employee);
            }
        }
        return employees;
    }

    public List<Order.Payment> getOrderPaymentList(long orderId) {
        List<Order.Payment> payments = new ArrayList<>();
        try (Cursor c = query("SELECT paymentType FROM order_payment WHERE orderId = ? ORDER BY id", orderId)) {
            while (c.moveToNext()) {
                Order.Payment payment = new Order.Payment();
                payment.paymentType = c.getString(0);
                payments.add(payment);
            }
        }
        return payments;
    }
}
