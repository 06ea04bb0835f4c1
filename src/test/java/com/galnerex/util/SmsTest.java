/*
 * Stores a service and order 1 with a 2.5-unit service line, a priced property and a cash payment,
 * then sends all seven SmsUtil message kinds through each route that AppData.selectedSmsOption
 * selects. The device route is read from Robolectric's SmsManager shadow, WhatsApp from the intent
 * the screen starts once a WhatsApp activity is registered, and the gateway route from what
 * SmsGateway records. sendEach fixes the order of the seven kinds, so each expected list and index
 * follows it. A gateway started by a test runs until stop() after it.
 */
package com.galnerex.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.telephony.SmsManager;

import com.galnerex.AppTestSupport;
import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.service.OrderService;
import com.galnerex.service.ServicesService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import standin.SmsGateway;

/** Each SMS kind by the device (SmsManager), WhatsApp (its intent) and gateway (stand-in) routes. */
@RunWith(RobolectricTestRunner.class)
public class SmsTest {
    /**
     * Service prices carry the currency code TRY while the property price carries the symbol TL,
     * matching the two AppData values set in login.
     */
    private static final String DETAILS = "Order details:\nSaç kesimi(20.0 TRY) x 2.5 adet : 62.5 TRY\n Yıkama(5.0 TL)\n";
    private Activity screen;
    private SmsGateway gateway;

    /** Logs in; a service and order 1 of 2.5 units with a property and a cash payment. */
    @Before
    public void login() throws Exception {
        screen = AppTestSupport.loginAs("Cash Register", null);
        AppTestSupport.db().execSQL("INSERT INTO service (id, serviceName, price, categoryId, unitTypeName) VALUES (1, 'Saç kesimi', 20, 1, 'adet')");
        // totalAmount 6250 appears in the payment text as TOTAL(1) :62.5.
        AppTestSupport.db().execSQL("INSERT INTO orders (id, orderDate, totalAmount) VALUES (1, 0, 6250)");
        // Quantity is stored scaled: 2500 appears as 2.5, so 20.0 x 2.5 gives 62.5.
        AppTestSupport.db().execSQL("INSERT INTO order_service (orderId, serviceId, serviceName, quantity, price) VALUES (1, 1, 'Saç kesimi', 2500, 20)");
        AppTestSupport.db().execSQL("INSERT INTO order_service_property (orderId, position, serviceId, propName, propPrice) VALUES (1, 0, 1, 'Yıkama', 5)");
        AppTestSupport.db().execSQL("INSERT INTO order_payment (orderId, paymentType, amount) VALUES (1, 'Cash', 62.5)");
        AppData.currencyCode = "TRY";
        AppData.symbollocale = "TL";
    }

    @After
    public void stop() {
        if (gateway != null)
            gateway.stop();
    }

    /** Sends each kind once to phone by the selected route; after each, keeps what sent() reports. */
    private List<String> sendEach(String phone, Callable<String> sent) throws Exception {
        // sent is called straight after each send, so each route's reading is taken before the
        // next message replaces it.
        OrderService orders = AppData.mainApplication.component.getOrderService();
        ServicesService services = AppData.mainApplication.component.getServicesService();
        List<String> out = new ArrayList<>();
        SmsUtil.sendEmployeeSMS(phone, "+90", Arrays.asList("Saç kesimi", "Yıkama"), "Ali Veli", screen);
        out.add(sent.call());
        SmsUtil.sendRezervationSMS(phone, "+90", "Ali", "2024-05-01 10:00", "Kuaför", screen, "02125550000");
        out.add(sent.call());
        SmsUtil.sendRezervationNotifySms(phone, "+90", "Ali", "2024-05-01 10:00", "Kuaför", screen, "02125550000");
        out.add(sent.call());
        SmsUtil.sendServiceSMS(phone, "+90", "Ali", "Kuaför", screen, "02125550000");
        out.add(sent.call());
        SmsUtil.sendServiceStatusSMS(phone, "+90", "Ali", "Kuaför", "Saç kesimi", screen, "02125550000", "45");
        out.add(sent.call());
        SmsUtil.sendPaymentSMS(phone, "+90", "Ali", "Kuaför", screen, "02125550000", orders, services, 1);
        out.add(sent.call());
        SmsUtil.sendOrderInfo("Ali", phone, orders, "Kuaför", 1, "+90", screen, services);
        out.add(sent.call());
        return out;
    }

    /** The gateway stand-in, answering for the gateway's host name with the key the test JVM trusts. */
    private void startGateway() throws Exception {
        // Listens on port 443 with the trust store and password the test JVM was started with.
        gateway = new SmsGateway(443, new File(System.getProperty("javax.net.ssl.trustStore")),
                System.getProperty("javax.net.ssl.trustStorePassword"), null);
        AppData.selectedSmsOption = Constants.SMSOption.NETGSM.getCode();
    }

    /** The next message the gateway records, as "number|text". */
    private String nextAtGateway(int index) throws InterruptedException {
        // Waits rather than reading at once, since the message may reach the gateway after SmsUtil
        // returns.
        AppTestSupport.waitFor(() -> gateway.messages.size() > index);
        return gateway.messages.get(index)[0] + "|" + gateway.messages.get(index)[1];
    }

    @Test
    public void sendsEachKindFromTheDevice() throws Exception {
        AppData.selectedSmsOption = Constants.SMSOption.DEVICE.getCode();
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        // Each reading is the last message the shadow saw; the +90 prefix joins the number, giving
        // +905551234567.
        List<String> sent = sendEach("5551234567", () -> sms.getLastSentTextMessageParams().getDestinationAddress()
                + "|" + sms.getLastSentTextMessageParams().getText());
        String to = "+905551234567|";
        // Device texts keep real newlines; the appointment and service texts end with the shop
        // name alone, without the phone passed in, and the changed-appointment text repeats the
        // customer's number in brackets.
        assertEquals(Arrays.asList(
                to + "Your order is ready.\nAli Veli\n\n1)Saç kesimi\n2)Yıkama\nhttp://shop.example",
                to + "Dear Ali,\n2024-05-01 10:00 your service appointment:\nKuaför.\nhttp://shop.example",
                to + "Dear Ali( 5551234567 ),\n2024-05-01 10:00 your service appointment was changed:\nKuaför.\nhttp://shop.example",
                to + "Dear Ali,\nyour service is done:\nKuaför.\nhttp://shop.example",
                to + "Dear Ali,\nyour service starts now:\nSaç kesimi ( Duration 45 ) \nKuaför.\nhttp://shop.example",
                to + "Dear Ali,\nthank you for your purchase.\n\n" + DETAILS + "\n\nTOTAL(1) :62.5 TRY,\nPayment type: Cash,\n\nKuaför.\nhttp://shop.example",
                to + "Dear Ali,\n\nyour order has been received.\n\n" + DETAILS + "\nKuaför"), sent);

        // A failed lookup: the order line's service was deleted.
        AppTestSupport.db().delete("service", "id = ?", new String[]{"1"});
        // With the service row gone, the order lookup fails and sendOrderInfo shows a toast
        // instead of sending.
        SmsUtil.sendOrderInfo("Ali", "5551234567", AppData.mainApplication.component.getOrderService(), "Kuaför", 1, "+90", screen,
                AppData.mainApplication.component.getServicesService());
        assertEquals("The order message could not be sent.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendsEachKindByWhatsApp() throws Exception {
        AppData.selectedSmsOption = Constants.SMSOption.WHATSAPP.getCode();
        // With no WhatsApp activity known, each of the seven sends only shows a toast and starts
        // nothing.
        assertEquals(7, sendEach("5551234567", () -> ShadowToast.getTextOfLatestToast()).stream()
                .filter("WhatsApp is not installed."::equals).count());
        assertNull(shadowOf(screen).getNextStartedActivity());

        ComponentName whatsApp = new ComponentName("com.whatsapp", "com.whatsapp.Conversation");
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addDataScheme("http");
        shadowOf(screen.getPackageManager()).addActivityIfNotPresent(whatsApp);
        // An activity in the WhatsApp package that accepts http views is what lets the sends below
        // start intents.
        shadowOf(screen.getPackageManager()).addIntentFilterForActivity(whatsApp, view);
        List<String> sent = sendEach("5551234567", () -> {
            Intent intent = shadowOf(screen).getNextStartedActivity();
            // Uri.decode turns the encoded text parameter back into plain characters for
            // comparing.
            return intent.getPackage() + " " + Uri.decode(intent.getDataString());
        });
        String to = "com.whatsapp http://api.whatsapp.com/send?phone=+905551234567&text=";
        // Template line breaks become CRLF, while the order details in the last text keep plain
        // \n, since DETAILS is inserted unchanged.
        assertEquals(to + "Your order is ready.\r\nAli Veli\r\n\r\n1)Saç kesimi\r\n2)Yıkama\r\nhttp://shop.example", sent.get(0));
        assertEquals(to + "Dear Ali,\r\nyour service starts now:\r\nSaç kesimi ( Duration 45 ) \r\nKuaför.\r\nhttp://shop.example", sent.get(4));
        assertEquals(to + "Dear Ali,\r\n\r\nyour order has been received.\r\n\r\n" + DETAILS + "\r\nKuaför", sent.get(6));
    }

    @Test
    public void sendsEachKindThroughTheGateway() throws Exception {
        startGateway();
        // A one-slot array lets the lambda advance the index of the next gateway message to read.
        int[] next = {0};
        List<String> sent = sendEach("5551234567", () -> nextAtGateway(next[0]++));
        String to = "5551234567|";
        // Gateway texts carry a backslash and n instead of line breaks, and the shop line includes
        // its phone number.
        assertEquals(to + "Your order is ready.\\nAli Veli\\n\\n1)Saç kesimi\\n2)Yıkama\\nhttp://shop.example", sent.get(0));
        assertEquals(to + "Dear Ali,\\n2024-05-01 10:00 your service appointment:\\nKuaför 02125550000.\\nhttp://shop.example", sent.get(1));
        assertEquals(to + "Dear Ali,\\nyour service starts now:\\nSaç kesimi ( Duration 45 ) \\nKuaför 02125550000.\\nhttp://shop.example", sent.get(4));
        // After the total, one break stays a real newline, as do those inside DETAILS, while the
        // rest are escaped.
        assertEquals(to + "Dear Ali,\\nthank you for your purchase.\\n\\n" + DETAILS + "\\n\\nTOTAL(1) :62.5 TRY,\nPayment type: Cash,\\n\\nKuaför.\\nhttp://shop.example",
                sent.get(5));
        assertEquals(7, sent.size());
    }

    /** The gateway drops spaces and one leading 0 or +; an empty number sends nothing; unknown routes use it too. */
    @Test
    public void gatewayNormalisesTheNumberAndTakesEveryOtherRoute() throws Exception {
        startGateway();
        // An empty number sends nothing, so the three recorded messages come from the next three
        // calls; the empty shop phone leaves a space before the dot.
        SmsUtil.sendServiceSMS("", "+90", "Ali", "Kuaför", screen, "");
        // Spaces and the leading 0 are dropped, giving 5551234567.
        SmsUtil.sendServiceSMS("0555 123 45 67", "+90", "Ali", "Kuaför", screen, "");
        // The + and spaces are dropped but 90 is kept, giving 905551234567.
        SmsUtil.sendServiceSMS("+90 555 123 45 67", "+90", "Ali", "Kuaför", screen, "");
        // Code 7 names no route, yet the message still reaches the gateway, this time with real
        // newlines and no space before the dot.
        AppData.selectedSmsOption = 7;
        SmsUtil.sendServiceSMS("5551234567", "+90", "Ali", "Kuaför", screen, "");
        assertArrayEquals(new String[]{"5551234567|Dear Ali,\\nyour service is done:\\nKuaför .\\nhttp://shop.example",
                "905551234567|Dear Ali,\\nyour service is done:\\nKuaför .\\nhttp://shop.example",
                "5551234567|Dear Ali,\nyour service is done:\nKuaför.\nhttp://shop.example"},
                new String[]{nextAtGateway(0), nextAtGateway(1), nextAtGateway(2)});
        // Only three messages, so the empty-number call added none.
        assertEquals(3, gateway.messages.size());
    }
}
