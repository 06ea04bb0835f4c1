/*
 * Turns order data into fixed-width receipt text and sends it as raw bytes to a Printer that is
 * connected on construction. The format helpers pad labels and values with spaces against
 * printLenght, and the two receipt builders collect a business header, item lines with their
 * property lines, a divider, totals and a centred footer into one StringBuilder. Totals, discount,
 * currency symbol and user come from shared AppData fields, not from the item list. The finished
 * text goes through change2PC857 before a single write, while the test page, barcode, code page
 * and cut methods write printer commands directly.
 */
package com.galnerex.util.printer;

import android.app.Activity;
import android.widget.Toast;

import com.galnerex.activity.LoginActivity;
import com.galnerex.model.AppData;
import com.galnerex.model.BusinessData;
import com.galnerex.model.Order;
import com.galnerex.model.ProductPropertyShow;
import com.galnerex.model.QuickOrder;
import com.galnerex.model.ServiceOrder;
import com.galnerex.model.ServicePropertyShow;
import com.servicepos.R;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PrinterService {
    /**
     * Every output method writes through this printer, so it must be connected before any of them
     * run.
     */
    public final Printer printer;
    public static final Logger log = LoggerFactory.getLogger(PrinterService.class);

    private static String newLine = System.getProperty("line.separator");
    /**
     * Receipt width in characters, fixed when the class initializes; each padding helper measures
     * against it.
     */
    public static final int printLenght = AppData.printLenght;


    public PrinterService(Printer printer)
    {
        this.printer = printer;
        // The boolean from connect() is ignored here, so a failed connection only shows up later,
        // for example in printTestPage.
        printer.connect();
    }

    // Maps Turkish characters to their code page 857 byte values
    public static byte[] change2PC857(String message) {

        // Each listed letter becomes a char below 0x100, and ISO-8859-1 encodes such a char as one
        // byte of the same value, so the letter reaches the printer as that single byte. Any other
        // character outside Latin-1 is written by getBytes as '?'.
        String parsedMessage = message
                .replace('Ş', (char) 0x9E)
                .replace('ş', (char) 0x9F)
                .replace('Ç', (char) 0x80)
                .replace('ç', (char) 0x87)
                .replace('ı', (char) 0x8D)
                .replace('ö', (char) 0x94)
                .replace('Ö', (char) 0x99)
                .replace('Ü', (char) 0x9A)
                .replace('ü', (char) 0x81)
                .replace('İ', (char) 0x98)
                .replace('Ğ', (char) 0xA6)
                .replace('ğ', (char) 0xA7);
        // If the encoding lookup throws, the caller gets this single zero byte instead of the
        // text.
        byte[] bytes = new byte[]{0};
        try {
            bytes = parsedMessage.getBytes("ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return bytes;
    }

    public void cutPart() {
        // Five line feeds are written before the cut command.
        for (int i = 0; i < 5; i++) {
            printer.write(Commands.CTL_LF);
        }
        if ("PART".toUpperCase().equals("PART")) {
            printer.write(Commands.PAPER_PART_CUT);
        } else {
            printer.write(Commands.PAPER_FULL_CUT);
        }
    }

    /**
     * Pads the label with spaces to a third of the width, then adds ": " and the value. With
     * printLenght 48, "Date" gets 12 spaces, so the colon is at column 16 on every such line. A
     * label of 16 or more characters gets no padding and pushes its colon further right.
     */
    public final String dataTextFormat(String fisrt, String spent) {

        StringBuilder allSpent = new StringBuilder();
        int spentSize = (printLenght / 3);
        for (int i = 0; i < spentSize - fisrt.length(); i++) {
            allSpent.append(" ");
        }

        return fisrt + allSpent.append(": ") + spent;
    }

    /**
     * Lays out a three-column header: first is padded to half the width, second starts there, and
     * the gap before third is sized so that third ends at the half width plus half again. With
     * width 48, "Meal", "Amount" and "Cost" give 24 + 6 + 14 + 4 = 48 characters. Columns longer
     * than their space get no padding.
     */
    public final String headerCashRegisterText(String first, String second, String thrid) {

        StringBuilder allSpent = new StringBuilder(first);
        int spentSize = (printLenght / 2);
        for (int i = 0; i < spentSize - first.length(); i++) {
            allSpent.append(" ");
        }
        allSpent.append(second);
        int spentSize2 = (printLenght / 2);
        for (int i = 0; i < spentSize2 - second.length() - thrid.length(); i++) {
            allSpent.append(" ");
        }
        allSpent.append(thrid);

        return allSpent.toString();
    }

    public final String endTextFormat(String fisrt, String spent) {

        StringBuilder allSpent = new StringBuilder();
        // The width counts the label plus the colon, the value and one spare column, so the value
        // ends one column short of printLenght. With width 48, "Total:" (6) and a 5-character
        // value leave 36 spaces, giving a 47-character line.
        int spentSize = printLenght - allSpent.append(fisrt).append(":").length() - spent.length() - 1;
        for (int i = 0; i < spentSize; i++) {
            allSpent.append(" ");
        }

        return allSpent.append(spent).toString();
    }

    /** Rounds a receipt amount to the cent, so 1.1 x 3 prints 3.3 and not 3.3000000000000003. */
    private static double toCent(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    public final String dividerText() {

        StringBuilder allSpent = new StringBuilder();
        int spentSize = printLenght;
        // Starting at 1 gives printLenght - 1 dashes, the same length as endTextFormat lines.
        for (int i = 1; i < spentSize; i++) {
            allSpent.append("-");
        }

        return allSpent.toString();
    }

    public final String middleTextFormat(String text) {
        StringBuilder allSpent = new StringBuilder();
        // Integer division puts any odd leftover space on the right; with width 48 and 10
        // characters of text, 19 spaces come first. Only leading spaces are added. Text wider than
        // the line gets none.
        int spentSizeBe = ((printLenght - text.length()) / 2);
        for (int i = 0; i < spentSizeBe; i++) {
            allSpent.append(" ");
        }


        return allSpent + text;
    }

    public void setCodePage(String codePage) {
        // Sends ESC t with one parameter byte parsed from a hexadecimal string, so "1A" becomes
        // 26. A string that is not hex throws NumberFormatException, and values above 0xFF keep
        // only their low byte.
        byte[] comm = {0x1B, 0x74, (byte) Integer.parseInt(codePage, 16)};
        printer.write(comm);
    }



////////////////// END format functions /////////////////////////////////////////////////

    public void printTestPage(Activity context) {

        log.info("printTestPage");
        // The USB path writes without calling connect(); the other path calls connect() first and
        // shows a toast if it fails.
        if (AppData.printerType.equals("USB Printer")) {
            String[] testPage = context.getResources().getStringArray(R.array.testPage);
            for (String element : testPage) {
                // These strings are encoded with the platform default charset, not with
                // change2PC857.
                printer.write(element.getBytes());
            }
            cutPart();

            log.info("test page printed");
        } else {
            if (printer != null) {
                if(printer.connect())
                {
                    String[] testPage = context.getResources().getStringArray(R.array.testPage);
                    for (String element : testPage) {
                        printer.write(element.getBytes());
                    }
                    cutPart();
                    log.info("test page printed");
                }
                else
                {
                    // Toasts must be shown from the UI thread, so the message is posted with
                    // runOnUiThread in case this runs on a worker thread.
                    context.runOnUiThread(() -> {
                        Toast.makeText(context, LoginActivity.getStringResources().getString(R.string.Please_Connect_Printeer),
                                Toast.LENGTH_SHORT).show();

                    });
                }
            } else {
                context.runOnUiThread(() -> {
                    Toast.makeText(context, LoginActivity.getStringResources().getString(R.string.Please_Connect_Printeer),
                            Toast.LENGTH_SHORT).show();
                });
            }
        }
    }

    /**
     * Builds one customer receipt and sends it in a single write without a cut. The header uses
     * the current time, and the totals use AppData.price and AppData.discountAmount1 instead of
     * sums over item.
     */
    public void printOrder(LinkedList<QuickOrder> item, long orderNo, Order
            orderB, BusinessData bus) {
        StringBuilder order = new StringBuilder();
        String title = middleTextFormat(bus.name);
        String adress = dataTextFormat(LoginActivity.getStringResources().getString(R.string.Adress), String.valueOf(bus.adress));
        String phone = dataTextFormat(LoginActivity.getStringResources().getString(R.string.Telephone), String.valueOf(bus.phoneNumber));
        String date = dataTextFormat(LoginActivity.getStringResources().getString(R.string.Date),
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(new Date().getTime())));
        String Username = dataTextFormat(LoginActivity.getStringResources().getString(R.string.UserName), String.valueOf(AppData.user.username));
        String idOrder = dataTextFormat(LoginActivity.getStringResources().getString(R.string.OrderNo), "" + orderNo);
        String discount = "";
        // The discount text stays empty when the order has no discount object.
        if (orderB.discount != null) {
            discount = endTextFormat(LoginActivity.getStringResources().getString(R.string.Discount_Amount), orderB.discount.amount + AppData.symbollocale);
        }
        String total = endTextFormat(LoginActivity.getStringResources().getString(R.string.Total), AppData.price + AppData.symbollocale);
        String note;
        // The four header branches differ only in whether the address and phone lines and the note
        // line appear, and in where a blank line follows the order number.
        order.append(title + "\n");
        if (orderB.userNote != null) {
            note = dataTextFormat(LoginActivity.getStringResources().getString(R.string.Order_Note), String.valueOf(orderB.userNote));


            if (AppData.isPrintAdesyon) {
                order.append(adress + "\n"
                        + phone + "\n"
                        + Username + "\n"
                        + idOrder + "\n\n"
                        + date + "\n"
                        + note + "\n"
                        + dividerText() + "\n"
                        + headerCashRegisterText(LoginActivity.getStringResources().getString(R.string.Meal1), LoginActivity.getStringResources().getString(R.string.Amount),
                        LoginActivity.getStringResources().getString(R.string.Cost)));
            } else {
                order.append(Username + "\n"
                        + idOrder + "\n\n"
                        + date + "\n" + note
                        + "\n" + dividerText() + "\n"
                        + headerCashRegisterText(LoginActivity.getStringResources().getString(R.string.Meal1), LoginActivity.getStringResources().getString(R.string.Amount),
                        LoginActivity.getStringResources().getString(R.string.Cost)));
            }
        } else {

            if (AppData.isPrintAdesyon) {

                order.append(adress + "\n" +
                        phone + "\n" +
                        Username
                        + "\n" + idOrder + "\n" + date
                        + "\n" + dividerText()
                        + "\n" + headerCashRegisterText(LoginActivity.getStringResources().getString(R.string.Meal1), LoginActivity.getStringResources().getString(R.string.Amount), LoginActivity.getStringResources().getString(R.string.Cost))
                );
            } else {
                order.append(Username + "\n"
                        + idOrder + "\n\n" + date + "\n"
                        + dividerText()
                        + "\n" + headerCashRegisterText(LoginActivity.getStringResources().getString(R.string.Meal1), LoginActivity.getStringResources().getString(R.string.Amount), LoginActivity.getStringResources().getString(R.string.Cost)));
            }
        }


        order.append("\n");


        //////////Create Order//////////////////
        List<ProductPropertyShow> shoProperties = new ArrayList<>();
        for (int i = 0; i < item.size(); i++) {

            StringBuilder allItems = new StringBuilder();
            int itemNameSize = item.get(i).productName.length();
            // Names longer than half the width are cut to exactly half, so the quantity column
            // never starts left of the midpoint.
            if (itemNameSize > (printLenght / 2)) {
                allItems.append(item.get(i).productName, 0, (printLenght / 2));
            } else {
                allItems.append(item.get(i).productName);
            }

            double priceP = 0;
            if (item.get(i).propertiesList != null) {
                for (int j = 0; j < item.get(i).propertiesList.size(); j++) {
                    priceP += item.get(i).propertiesList.get(j).propPrice;
                }
            }


            // Line total is (unit price + sum of property prices) × quantity to the cent, e.g.
            // (5.0 + 1.5) × 2 = 13.0, while the unit price printed after "x(" leaves the properties out.
            String signProductPrice = String.valueOf(toCent((item.get(i).productPrice + priceP) * item.get(i).quantity));
            int bet = (printLenght / 2) - allItems.length();
            // Pads so that the quantity's last digit lands at the half-width column. With width
            // 48, "Tea" and quantity 2 get 20 spaces, and the "2" fills column 24.
            for (int j = 0; j < bet - String.valueOf(item.get(i).quantity).length(); j++) {
                allItems.append(" ");
            }


            allItems.append(item.get(i).quantity);
            allItems.append("x(");
            allItems.append(item.get(i).productPrice);
            allItems.append(AppData.symbollocale + ")");


            int spentSize = printLenght - allItems.length() - signProductPrice.length();
            // Starting at 1 leaves one column spare, so the line total ends at printLenght - 1 and
            // lines up with the totals below.
            for (int j = 1; j < spentSize; j++) {
                allItems.append(" ");
            }

            order.append(allItems.append(signProductPrice) + "\n");
            if (item.get(i).propertiesList != null) {
                for (ProductPropertyShow productProperty : item.get(i).propertiesList) {
                    // Copies into the shared shoProperties list, which is cleared after each item
                    // so that one item's properties never print under the next.
                    shoProperties.add(new ProductPropertyShow(productProperty.productName, productProperty.propName,
                            productProperty.propPrice));

                }

                if (shoProperties.size() > 0) {

                    // List.toString gives "[a, b]"; replacing the bracket with a space and
                    // removing the commas leaves " a  b", indented by one space under the item
                    // line.
                    String properties = shoProperties.toString();
                    properties = properties.replace("[", " ");
                    properties = properties.replace("]", "");
                    properties = properties.replace(",", "");

                    order.append(properties + " " + "\n");
                    shoProperties.clear();
                }
            }
        }


        order.append(dividerText() + "\n");


        // The discount block depends on AppData.discountAmount1, but the discount line comes from
        // orderB.discount, which leaves it empty when that is null. Amount to pay is AppData.price
        // minus discountAmount1.
        if (AppData.discountAmount1 > 0) {
            order.append(total + "\n" +
                    discount + "\n" +
                    endTextFormat(LoginActivity.getStringResources().getString(R.string.Amount_to_Paid), "" + toCent(AppData.price - AppData.discountAmount1) + AppData.symbollocale) + "\n");
        } else {
            order.append(total + "\n");
        }

        // The footer is centred and followed by two blank lines.
        order.append(middleTextFormat(LoginActivity.getStringResources().getString(R.string.EthernetPrinter_Alert8))).append("\n\n");
        printer.write(change2PC857(order.toString()));


    }


    /**
     * Builds the same receipt as printOrder for service lines, but the header has no middle column
     * and each line shows only the name and the line total.
     */
    public void printServiceOrder(LinkedList<ServiceOrder> item, long orderNo, Order
            orderB, BusinessData bus) {
        StringBuilder order = new StringBuilder();
        String title = middleTextFormat(bus.name);
        String adress = dataTextFormat(LoginActivity.getStringResources().getString(R.string.Adress), String.valueOf(bus.adress));
        String phone = dataTextFormat(LoginActivity.getStringResources().getString(R.string.Telephone), String.valueOf(bus.phoneNumber));
        String date = dataTextFormat(LoginActivity.getStringResources().getString(R.string.Date),
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(new Date().getTime())));
        String Username = dataTextFormat(LoginActivity.getStringResources().getString(R.string.UserName), String.valueOf(AppData.user.username));
        String idOrder = dataTextFormat(LoginActivity.getStringResources().getString(R.string.OrderNo), "" + orderNo);
        String discount = "";
        if (orderB.discount != null) {
            discount = endTextFormat(LoginActivity.getStringResources().getString(R.string.Discount_Amount), orderB.discount.amount + AppData.symbollocale);
        }
        String total = endTextFormat(LoginActivity.getStringResources().getString(R.string.Total), AppData.price + AppData.symbollocale);
        String note;
        order.append(title + "\n");
        if (orderB.userNote != null) {
            note = dataTextFormat(LoginActivity.getStringResources().getString(R.string.Order_Note), String.valueOf(orderB.userNote));


            // As in printOrder, the note and the address and phone lines decide which of the four
            // header layouts is used.
            if (AppData.isPrintAdesyon) {
                order.append(adress + "\n"
                        + phone + "\n"
                        + Username + "\n"
                        + idOrder + "\n\n"
                        + date + "\n"
                        + note + "\n"
                        + dividerText() + "\n"
                        + headerCashRegisterText(LoginActivity.getStringResources().getString(R.string.hizmet), "", LoginActivity.getStringResources().getString(R.string.Cost)));
            } else {
                order.append(Username + "\n"
                        + idOrder + "\n\n"
                        + date + "\n" + note
                        + "\n" + dividerText() + "\n"
                        + headerCashRegisterText(LoginActivity.getStringResources().getString(R.string.hizmet), "", LoginActivity.getStringResources().getString(R.string.Cost)));
            }
        } else {

            if (AppData.isPrintAdesyon) {
                order.append(adress + "\n" +
                        phone + "\n" +
                        Username
                        + "\n" + idOrder + "\n" + date
                        + "\n" + dividerText()
                        + "\n" + headerCashRegisterText(LoginActivity.getStringResources().getString(R.string.hizmet), "", LoginActivity.getStringResources().getString(R.string.Cost))
                );
            } else {
                order.append(Username + "\n"
                        + idOrder + "\n\n" + date + "\n"
                        + dividerText()
                        + "\n" + headerCashRegisterText(LoginActivity.getStringResources().getString(R.string.hizmet), "", LoginActivity.getStringResources().getString(R.string.Cost)));
            }
        }


        order.append("\n");


        //////////Create Order//////////////////
        List<ProductPropertyShow> shoProperties = new ArrayList<>();
        for (int i = 0; i < item.size(); i++) {

            StringBuilder allItems = new StringBuilder();
            int itemNameSize = item.get(i).mealName.length();
            if (itemNameSize > (printLenght / 2)) {
                allItems.append(item.get(i).mealName, 0, (printLenght / 2));
            } else {
                allItems.append(item.get(i).mealName);
            }

            double priceP = 0;
            if (item.get(i).propertiesList != null) {
                for (int j = 0; j < item.get(i).propertiesList.size(); j++) {
                    priceP += item.get(i).propertiesList.get(j).propPrice;
                }
            }


            // Line total is (service price + property prices) × quantity, rounded to the cent.
            String signProductPrice = String.valueOf(toCent((item.get(i).mealPrice + priceP) * item.get(i).quantity));
            int bet = (printLenght / 2) - allItems.length();
            // The quantity's length is still subtracted here although the quantity is not printed,
            // so the padding matches the column layout of printOrder.
            for (int j = 0; j < bet - String.valueOf(item.get(i).quantity).length(); j++) {
                allItems.append(" ");
            }

            // Pads so the line total ends one column short of printLenght, matching the totals
            // lines.
            int spentSize = printLenght - allItems.length() - signProductPrice.length();
            for (int j = 1; j < spentSize; j++) {
                allItems.append(" ");
            }

            order.append(allItems.append(signProductPrice) + "\n");
            if (item.get(i).propertiesList != null) {
                for (ServicePropertyShow serviceProperty : item.get(i).propertiesList) {
                    // Service properties are copied into ProductPropertyShow objects so they print
                    // in the same format as product properties.
                    shoProperties.add(new ProductPropertyShow(serviceProperty.serviceName, serviceProperty.propName,
                            serviceProperty.propPrice));

                }

                if (shoProperties.size() > 0) {

                    String properties = shoProperties.toString();
                    properties = properties.replace("[", " ");
                    properties = properties.replace("]", "");
                    properties = properties.replace(",", "");

                    order.append(properties + " " + "\n");
                    shoProperties.clear();
                }
            }
        }


        order.append(dividerText() + "\n");


        // As in printOrder, the amount to pay is AppData.price minus AppData.discountAmount1, and
        // the discount line is empty when orderB.discount is null.
        if (AppData.discountAmount1 > 0) {
            order.append(total + "\n" +
                    discount + "\n" +
                    endTextFormat(LoginActivity.getStringResources().getString(R.string.Amount_to_Paid), "" + toCent(AppData.price - AppData.discountAmount1) + AppData.symbollocale) + "\n");
        } else {
            order.append(total + "\n");
        }

        order.append(middleTextFormat(LoginActivity.getStringResources().getString(R.string.EthernetPrinter_Alert8))).append("\n\n");
        printer.write(change2PC857(order.toString()));


    }

    public void printBarcode(String barcode) {
        // The barcode text is encoded with the platform default charset.
        byte[] data = barcode.getBytes();

        // GS k with a mode byte, then one byte giving the data length; a barcode longer than 255
        // bytes keeps only the low byte of its length.
        byte[] comm = {0x1D, 0x6B, 0x49, (byte) data.length};

        byte[] command = new byte[comm.length + data.length];

        System.arraycopy(comm, 0, command, 0, comm.length);

        System.arraycopy(data, 0, command, comm.length, data.length);

        printer.write(command);
        // Feeds paper after the barcode with the Commands.feed50 sequence.
        printer.write(Commands.feed50);

    }

}
