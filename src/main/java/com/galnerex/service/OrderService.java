/*
 * Maps rows of orders and its line tables to the Order model types, for one order id or for every
 * order whose orderDate falls in a range. Queries are built from shared SELECT prefixes and passed
 * to Rows.query with their arguments. Rows.readAll applies one row mapper per table, and each
 * mapper reads columns by index. Dates cross into SQL as epoch milliseconds. Properties are
 * matched to lines by position, so lines and properties must be read with the orderings used here.
 */
package com.galnerex.service;

import android.database.Cursor;

import com.galnerex.model.Employee;
import com.galnerex.model.Order;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;

/**
 * Reads stored orders and their lines. Totals are in hundredths, line quantities in thousandths.
 */
public class OrderService {

    /**
     * order(), product() and service() read columns by index, so the column order of these SELECTs
     * is part of their contract.
     */
    private static final String ORDER = "SELECT id, orderDate, totalAmount, discountAmount, userNote FROM orders";
    private static final String PRODUCT = "SELECT op.orderId, op.productName, op.quantity, op.price FROM order_product op";
    private static final String SERVICE = "SELECT os.orderId, os.id, os.serviceId, os.serviceName, os.quantity, os.price FROM order_service os";
    /**
     * %s is the table alias and %<s reuses it. String.format(PERIOD, "os") gives " JOIN orders o
     * ON o.id = os.orderId WHERE o.orderDate BETWEEN ? AND ? ORDER BY os.orderId, os.id", which
     * keeps each order's lines together and in id order.
     */
    private static final String PERIOD = " JOIN orders o ON o.id = %s.orderId WHERE o.orderDate BETWEEN ? AND ? ORDER BY %<s.orderId, %<s.id";

    @Inject
    public OrderService() {
    }

    /**
     * The long maximum from Rows.maxId is narrowed to int, so these two methods assume ids stay
     * within int range.
     */
    public int getMaxOrderMealId() {
        return (int) Rows.maxId("order_product");
    }

    public int getMaxOrderServiceId() {
        return (int) Rows.maxId("order_service");
    }

    private static Order order(Cursor c) {
        Order order = new Order();
        order.id = c.getLong(0);
        // orderDate is stored as epoch milliseconds, matching the getTime() values bound in the
        // range queries.
        order.orderDate = new Date(c.getLong(1));
        order.totalAmount = c.getLong(2);
        // A Discount is always created, even when discountAmount is 0, so callers can read
        // discount.amount without a null check.
        order.discount = new Order.Discount();
        order.discount.amount = c.getDouble(3);
        order.userNote = c.getString(4);
        return order;
    }

    /** The order, or null. */
    public Order getOrder(long orderId) {
        List<Order> orders = Rows.readAll(Rows.query(ORDER + " WHERE id = ?", orderId), OrderService::order);
        // If more than one row matched, only the first is returned.
        return orders.isEmpty() ? null : orders.get(0);
    }

    /** The orders dated from begin to end (both included), by date. */
    public List<Order> getOrderList(Date begin, Date end) {
        // BETWEEN includes both ends, and id breaks ties between orders with the same timestamp.
        return Rows.readAll(Rows.query(ORDER + " WHERE orderDate BETWEEN ? AND ? ORDER BY orderDate, id", begin.getTime(), end.getTime()), OrderService::order);
    }

    private static Order.OrderProduct product(Cursor c) {
        Order.OrderProduct line = new Order.OrderProduct();
        line.orderId = c.getLong(0);
        line.ProductName = c.getString(1);
        // quantity comes before price in PRODUCT, so index 2 is quantity and index 3 is price.
        line.quantity = c.getInt(2);
        line.price = c.getDouble(3);
        return line;
    }

    public List<Order.OrderProduct> getOrderProductList(long orderId) {
        // Ordering by op.id fixes the list index that a property's position refers to; any other
        // ordering would attach properties to the wrong line.
        return Rows.readAll(Rows.query(PRODUCT + " WHERE op.orderId = ? ORDER BY op.id", orderId), OrderService::product);
    }

    /** The product lines of the orders dated from begin to end. */
    public List<Order.OrderProduct> getOrderProductList(Date begin, Date end) {
        return Rows.readAll(Rows.query(PRODUCT + String.format(PERIOD, "op"), begin.getTime(), end.getTime()), OrderService::product);
    }

    /** An order's product properties; position is the index of their line in getOrderProductList. */
    public List<Order.OrderProductProperty> getOrderProductPropertyList(long orderId) {
        // Sorting by position and then id keeps each line's properties adjacent and in a stable
        // order.
        return Rows.readAll(Rows.query("SELECT orderId, position, propName, propPrice FROM order_product_property WHERE orderId = ? ORDER BY position, id", orderId), c -> {
            Order.OrderProductProperty property = new Order.OrderProductProperty();
            property.orderId = c.getLong(0);
            property.position = c.getInt(1);
            property.propName = c.getString(2);
            property.propPrice = c.getDouble(3);
            return property;
        });
    }

    private static Order.OrderService service(Cursor c) {
        Order.OrderService line = new Order.OrderService();
        line.orderId = c.getLong(0);
        // orderserviceId holds os.id, the line's own key, while serviceId is a separate column.
        line.orderserviceId = c.getLong(1);
        line.serviceId = c.getInt(2);
        line.ProductName = c.getString(3);
        line.quantity = c.getInt(4);
        line.price = c.getDouble(5);
        return line;
    }

    public List<Order.OrderService> getOrderServiceList(long orderId) {
        return Rows.readAll(Rows.query(SERVICE + " WHERE os.orderId = ? ORDER BY os.id", orderId), OrderService::service);
    }

    /** The service lines of the orders dated from begin to end. */
    public List<Order.OrderService> getOrderServiceList(Date begin, Date end) {
        return Rows.readAll(Rows.query(SERVICE + String.format(PERIOD, "os"), begin.getTime(), end.getTime()), OrderService::service);
    }

    /** An order's service properties; position is the index of their line in getOrderServiceList. */
    public List<Order.OrderServiceProperty> getOrderServicePropertyList(long orderId) {
        // Unlike product properties these also carry serviceId, but they are still grouped by
        // position.
        return Rows.readAll(Rows.query("SELECT orderId, position, serviceId, propName, propPrice FROM order_service_property WHERE orderId = ? ORDER BY position, id", orderId), c -> {
            Order.OrderServiceProperty property = new Order.OrderServiceProperty();
            property.orderId = c.getLong(0);
            property.position = c.getInt(1);
            property.serviceId = c.getInt(2);
            property.propName = c.getString(3);
            property.propPrice = c.getDouble(4);
            return property;
        });
    }

    /** The employees of one service line of an order. */
    public List<Employee.Order_Employee> getOrderEmployeeList(int orderId, int orderServiceId) {
        // Both ids must match, so employees belong to one service line, not to the whole order.
        // orderId is an int here, although orders use long ids.
        return Rows.readAll(Rows.query("SELECT employeeId FROM order_employee WHERE orderId = ? AND orderServiceId = ? ORDER BY id", orderId, orderServiceId), c -> {
            Employee.Order_Employee employee = new Employee.Order_Employee();
            employee.employeeId = c.getInt(0);
            return employee;
        });
    }

    public List<Order.Payment> getOrderPaymentList(long orderId) {
        // Payments come back in id order, and one order can yield several rows.
        return Rows.readAll(Rows.query("SELECT paymentType FROM order_payment WHERE orderId = ? ORDER BY id", orderId), c -> {
            Order.Payment payment = new Order.Payment();
            payment.paymentType = c.getString(0);
            return payment;
        });
    }
}
