/*
 * Builds one workbook with three sheets (Orders, Services, Products). Each sheet has a header row
 * and one row per given item; the workbook is then written, closed and its file returned. The
 * Services and Products sheets add each line's property prices, which are read per order from
 * OrderService, so the lines of one order must be adjacent in their list. Any jxl or I/O failure
 * becomes an IllegalStateException.
 */
package com.galnerex.service;

import com.galnerex.model.Order;
import com.galnerex.util.dagger.MainApplication;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.Number;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

/**
 * Writes a period's orders, service lines and product lines into an Excel (.xls) workbook under
 * files/reports, the directory the app's FileProvider shares.
 */
public class ReportService {

    private final OrderService orderService;

    @Inject
    public ReportService(OrderService orderService) {
        this.orderService = orderService;
    }

    public File createExcelReportFile(List<Order> orders, List<Order.OrderService> serviceLines, List<Order.OrderProduct> productLines, Date begin, Date end) {
        // Locale.US keeps the digits in file names and dates ASCII whatever the device locale.
        SimpleDateFormat name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        File dir = new File(MainApplication.appContext.getFilesDir(), "reports");
        dir.mkdirs();
        // The name is built from both period bounds, so two reports of the same period get the
        // same file name.
        File file = new File(dir, "report_" + name.format(begin) + "_" + name.format(end) + ".xls");
        try {
            WritableWorkbook workbook = Workbook.createWorkbook(file);
            WritableSheet sheet = workbook.createSheet("Orders", 0);
            header(sheet, "Order", "Date", "Total", "Discount", "Note");
            int row = 1;
            for (Order order : orders) {
                sheet.addCell(new Number(0, row, order.id));
                sheet.addCell(new Label(1, row, order.orderDate == null ? "" : date.format(order.orderDate)));
                // The stored total is divided by 100: a totalAmount of 1250 is written as 12.5.
                sheet.addCell(new Number(2, row, order.totalAmount / 100.0));
                sheet.addCell(new Number(3, row, order.discount == null ? 0 : order.discount.amount));
                sheet.addCell(new Label(4, row++, order.userNote == null ? "" : order.userNote));
            }
            sheet = workbook.createSheet("Services", 1);
            header(sheet, "Order", "Service", "Quantity", "Price", "Amount");
            row = 1;
            // a line's properties carry the line's index within its order; each order's are read once
            int position = 0;
            List<Order.OrderServiceProperty> serviceProperties = null;
            for (Order.OrderService line : serviceLines) {
                // At row r the current line is at index r - 1, so r - 2 is the line before it. A
                // line of the same order as the previous one takes the next position; any other
                // line starts at 0 and reloads that order's properties. Orders 7, 7, 9 give
                // positions 0, 1, 0 and two reads.
                if (row > 1 && serviceLines.get(row - 2).orderId == line.orderId)
                    position++;
                else {
                    position = 0;
                    serviceProperties = orderService.getOrderServicePropertyList(line.orderId);
                }
                // Sums the prices of only those properties attached to this line's position.
                double properties = 0;
                for (Order.OrderServiceProperty property : serviceProperties)
                    properties += property.position == position ? property.propPrice : 0;
                line(sheet, row++, line.orderId, line.ProductName, line.quantity, line.price, properties);
            }
            sheet = workbook.createSheet("Products", 2);
            header(sheet, "Order", "Product", "Quantity", "Price", "Amount");
            row = 1;
            List<Order.OrderProductProperty> productProperties = null;
            for (Order.OrderProduct line : productLines) {
                // Same grouping as the Services sheet; position needs no reset, because row 1
                // always takes the else branch.
                if (row > 1 && productLines.get(row - 2).orderId == line.orderId)
                    position++;
                else {
                    position = 0;
                    productProperties = orderService.getOrderProductPropertyList(line.orderId);
                }
                double properties = 0;
                for (Order.OrderProductProperty property : productProperties)
                    properties += property.position == position ? property.propPrice : 0;
                line(sheet, row++, line.orderId, line.ProductName, line.quantity, line.price, properties);
            }
            workbook.write();
            workbook.close();
        } catch (IOException | WriteException e) {
            throw new IllegalStateException("Excel report could not be written: " + e.getMessage(), e);
        }
        return file;
    }

    /**
     * Writes the titles into row 0 from column 0, which is why data rows start at row 1.
     */
    private static void header(WritableSheet sheet, String... titles) throws WriteException {
        for (int i = 0; i < titles.length; i++) {
            sheet.addCell(new Label(i, 0, titles[i]));
        }
    }

    /** One order line; quantity is in thousandths; the amount is (price + property prices) × quantity. */
    private static void line(WritableSheet sheet, int row, long orderId, String itemName, int quantity, double price, double properties) throws WriteException {
        sheet.addCell(new Number(0, row, orderId));
        sheet.addCell(new Label(1, row, itemName == null ? "" : itemName));
        sheet.addCell(new Number(2, row, quantity / 1000.0));
        sheet.addCell(new Number(3, row, price));
        // Example: price 4.0, properties 0.5 and quantity 2500 give 2.5 in column 2 and 11.25
        // here.
        sheet.addCell(new Number(4, row, (price + properties) * quantity / 1000.0));
    }
}
