package com.galnerex.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galnerex.AppTestSupport;
import com.galnerex.model.AppData;
import com.galnerex.model.BusinessData;
import com.galnerex.model.Order;
import com.galnerex.model.ProductPropertyShow;
import com.galnerex.model.QuickOrder;
import com.galnerex.model.ServiceOrder;
import com.galnerex.model.ServicePropertyShow;
import com.galnerex.util.dagger.AppComponent;
import com.galnerex.util.printer.PrinterService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedList;

import standin.ReceiptPrinter;

/** Receipts go from AppData.printerMain to the stand-in printer at the address the settings name. */
@RunWith(RobolectricTestRunner.class)
public class PrinterTest {
    private static final String CUT = "\n\n\n\n\n\u001dV\u0001";
    private ReceiptPrinter device;
    private Activity screen;
    private BusinessData bus;

    @After
    public void stop() throws Exception {
        if (device != null)
            device.close();
    }

    /** Logs in, stores a business, an order (discount 2.2) and points the printer settings at port. */
    private void login(int port) throws Exception {
        screen = AppTestSupport.loginAs("Cash Register", null);
        AppComponent app = AppData.mainApplication.component;
        app.getSettingsService().insertOrUpdate("ETH_PRINTER_IP_ADDR", "127.0.0.1");
        app.getSettingsService().insertOrUpdate("ETH_PRINTER_IP_PORT", String.valueOf(port));
        app.getRestaurantDataService().update("Kuaför Şık", "Bağdat Cad. 1", "02125550000", "", "", "");
        AppTestSupport.db().execSQL("INSERT INTO orders (id, orderDate, totalAmount, discountAmount, userNote) VALUES (7, 0, 1200, 2.2, ?)",
                new Object[]{null});
        AppData.symbollocale = "₺";
        bus = app.getRestaurantDataService().getData();
    }

    private PrinterService printer() throws Exception {
        device = new ReceiptPrinter(0, Files.createTempDirectory("receipts").toFile());
        login(device.port());
        return new PrinterService(AppData.printerMain);
    }

    /** What the printer got, as ISO-8859-1 text, once it holds the given number of cuts. */
    private String received(int cuts) throws Exception {
        for (int i = 0; i < 100; i++) {
            String text = new String(device.received(), StandardCharsets.ISO_8859_1);
            if (text.split("\u001dV\u0001", -1).length > cuts)
                return text;
            Thread.sleep(50);
        }
        throw new AssertionError("printer got: " + new String(device.received(), StandardCharsets.ISO_8859_1));
    }

    private static String pad(int spaces) {
        return new String(new char[spaces]).replace('\0', ' ');
    }

    @Test
    public void printsTestPageAndOrderReceipts() throws Exception {
        PrinterService service = printer();
        service.printTestPage(screen);

        Order order = AppData.mainApplication.component.getOrderService().getOrder(7);
        LinkedList<QuickOrder> lines = new LinkedList<>(Arrays.asList(
                new QuickOrder(null, 1, "Çay", 5, 2, 1, 13, new LinkedList<>(Arrays.asList(new ProductPropertyShow("Çay", "Şeker", 1.5))), 0),
                new QuickOrder(null, 2, "Su", 1.1, 3, 0, 3.3, null, 1)));
        AppData.price = 16.3;
        AppData.discountAmount1 = 2.2;
        service.printOrder(lines, 7, order, bus);
        service.cutPart();

        LinkedList<ServiceOrder> services = new LinkedList<>(Arrays.asList(new ServiceOrder(null, 1, "Saç kesimi", 20, 1, 1, 25,
                Arrays.asList(new ServicePropertyShow("Saç kesimi", "Yıkama", 5)), 0)));
        AppData.price = 25;
        AppData.discountAmount1 = 0;
        service.printServiceOrder(services, 8, order, bus);
        service.cutPart();

        String text = received(3);
        assertTrue(text.startsWith("\nPRINTER TEST PAGE\nabcdefghijklmnopqrstuvwxyz\nABCDEFGHIJKLMNOPQRSTUVWXYZ\n0123456789\n\n\n" + CUT));
        // Code page 857 letters; the lira sign is not in it and prints as '?'.
        assertTrue(text.contains(pad(19) + "Kuaf\u0094r \u009e\u008dk\n"));
        assertTrue(text.contains("\u0080ay" + pad(18) + "2.0x(5.0?)" + pad(12) + "13.0\n \u009eeker(1.5 ?)\n \n"
                + "Su" + pad(19) + "3.0x(1.1?)" + pad(13) + "3.3\n" + "-".repeat(47) + "\n"
                + "Total:" + pad(36) + "16.3?\nDiscount:" + pad(34) + "2.2?\nTo pay:" + pad(35) + "14.1?\n"
                + pad(19) + "Thank you\n\n" + CUT));
        assertTrue(text.contains("Service" + pad(17) + pad(19) + "Price\n"
                + "Sa\u0087 kesimi" + pad(11) + pad(22) + "25.0\n Y\u008dkama(5.0 ?)\n \n" + "-".repeat(47) + "\n"
                + "Total:" + pad(36) + "25.0?\n" + pad(19) + "Thank you\n\n" + CUT));

        // Switched off and on again, the printer gets the next receipt; switched off, the test page
        // asks to connect it.
        device.close();
        device = new ReceiptPrinter(device.port(), device.dir);
        PrinterService next = new PrinterService(AppData.printerMain);
        next.printServiceOrder(services, 9, order, bus);
        next.cutPart();
        assertTrue(received(1).startsWith(pad(19) + "Kuaf\u0094r"));
        device.close();
        next.printTestPage(screen);
        assertEquals("Please connect the printer.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void receiptHeaderLayout() throws Exception {
        PrinterService service = printer();
        Order order = AppData.mainApplication.component.getOrderService().getOrder(7);
        order.userNote = "Az şekerli";
        AppData.isPrintAdesyon = true;
        AppData.price = 1;
        service.printOrder(new LinkedList<>(), 7, order, bus);
        service.cutPart();

        String text = received(1);
        String header = text.substring(0, text.indexOf("Date"));
        assertEquals(pad(19) + "Kuaf\u0094r \u009e\u008dk\nAddress" + pad(9) + ": Ba\u00a7dat Cad. 1\nPhone" + pad(11) + ": 02125550000\n"
                + "User" + pad(12) + ": Cash Register\nOrder no" + pad(8) + ": 7\n\n", header);
        assertTrue(text.matches("(?s).*Date {12}: \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\nNote {12}: Az \u009fekerli\n-{47}\n"
                + "Product {17}Qty {16}Price\n-{47}\nTotal: {37}1\\.0\\?\n.*"));
    }

    @Test
    public void printsBarcode() throws Exception {
        printer().printBarcode("{B12345");
        AppTestSupport.waitFor(() -> device.received().length >= 14);
        assertArrayEquals(new byte[]{0x1D, 0x6B, 0x49, 7, '{', 'B', '1', '2', '3', '4', '5', 0x1B, 0x4A, 0x32}, device.received());
    }

    @Test
    public void testPageWithoutPrinterAsksToConnectIt() throws Exception {
        int port;
        try (ServerSocket unused = new ServerSocket(0)) {
            port = unused.getLocalPort();
        }
        login(port);
        new PrinterService(AppData.printerMain).printTestPage(screen);
        assertEquals("Please connect the printer.", ShadowToast.getTextOfLatestToast());
    }
}
