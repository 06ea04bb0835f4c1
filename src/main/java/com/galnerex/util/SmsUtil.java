/*
 * Builds notification texts for employees and customers (assigned services, reservations, service
 * and status notices, payment and order details) and sends them over the channel chosen by
 * AppData.selectedSmsOption. DEVICE uses the phone's SMS: on the GALNEREX_PLAYSTORE flavor it
 * opens a chooser so the user sends the text, otherwise it sends through SmsManager. WHATSAPP
 * opens an api.whatsapp.com link in the WhatsApp app, and any other option hands the text to
 * AsyncTaskNetGSM, which calls the NetGSM HTTP endpoint off the main thread. The send methods
 * rebuild the text per channel with real "\n", "\r\n" or a literal backslash-n as line separator,
 * and read the shared AppData flags and LoginActivity.getStringResources(). getUserCountry and
 * isSimAvailable are separate TelephonyManager helpers.
 */
package com.galnerex.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.galnerex.activity.LoginActivity;
import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.Order;
import com.galnerex.model.Service;
import com.galnerex.model.ServicePropertyShow;
import com.galnerex.service.OrderService;
import com.galnerex.service.ServicesService;
import com.servicepos.BuildConfig;
import com.servicepos.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The send methods show Toasts and start activities on the Activity they are given, so they belong
 * on the UI thread; only the NetGSM request is moved to a background thread.
 */
public class SmsUtil {
    /**
     * @return the user's detected country, in the form of an ISO 3166 alpha-2 country code. May
     * return null on error.
     */
    public static String getUserCountry(Context context)
    {
        // A null context skips both telephony lookups and falls straight through to the default
        // locale below.
        if (context != null)
        {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if(tm!=null)
            {
                // The SIM's ISO code wins when it is exactly two characters, e.g. "tr" is returned
                // as "TR"; any other length falls through.
                final String simCountry = tm.getSimCountryIso();
                if (simCountry != null && simCountry.length() == 2)
                { // SIM country code is available
                    return simCountry.toUpperCase(Locale.US);
                }
                else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA)
                {
                    // The network's country is consulted only when the SIM gave nothing usable and
                    // the phone is not CDMA; on CDMA phones the method goes straight to the
                    // locale.
                    String networkCountry = tm.getNetworkCountryIso();
                    if (networkCountry != null && networkCountry.length() == 2)
                    { // network country code is available
                        return networkCountry.toUpperCase(Locale.US);
                    }
                }
            }
        }
        // Last fallback is the default locale's region, which is an empty string for a locale that
        // has no country, so callers can get "" here.
        String locale = Locale.getDefault().getCountry();
        if(locale!=null) {
            return locale.toUpperCase(Locale.US);
        }
        else
        {
            return locale;
        }
    }
    public static boolean isSimAvailable(Context context)
    {
         // Only SIM_STATE_READY counts as available; an absent, PIN-locked, network-locked or
         // unknown SIM all return false.
         TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        int SIM_STATE = telephonyManager.getSimState();

        if(SIM_STATE == TelephonyManager.SIM_STATE_READY)
        {
            return true;
        }
        else
        {
            return  false;
        }


    }

    // Sends the message through the NetGSM HTTP API
    public static class AsyncTaskNetGSM extends AsyncTask<Void, Void, Void> {

        /**
         * Text and number are kept exactly as the caller passed them; all encoding and number
         * clean-up happens in doInBackground.
         */
        public final String mesage,phoneNumber;


        public AsyncTaskNetGSM(String mesage,String phoneNumber)
        {
            this.mesage=mesage;
            this.phoneNumber=phoneNumber;
        }
        @Override
        public Void doInBackground(Void... params) {
            String mesage=this.mesage,phoneNumber=this.phoneNumber;
            try
            {
                // The whole text is URL-encoded as UTF-8 so spaces, line breaks, backslashes and
                // non-ASCII letters survive inside the query string.
                String message = URLEncoder.encode(mesage, "utf-8");
                // Whitespace is removed first, then one leading '0' or '+' is dropped: "+90 555
                // 123 45 67" becomes "905551234567", and "0555 123 45 67" becomes "5551234567".
                phoneNumber = phoneNumber.replaceAll("\\s+", "");
                // An empty number makes substring throw here; the catch below swallows it and
                // nothing is sent.
                String firstnumber = phoneNumber.substring(0, 1);
                if (firstnumber.equals("0") || firstnumber.equals("+")) {
                    phoneNumber = phoneNumber.substring(1);
                }
                phoneNumber = URLEncoder.encode(phoneNumber, "utf-8");
                // gsmno carries only the cleaned number; every caller in this class passes the
                // number without countryCode, so the gateway receives it without a prefix unless
                // the stored number already has one.
                String finalUrl = "https://api.netgsm.com.tr/sms/send/get/?usercode=YOUR_USERCODE&password=YOUR_PASSWORD&gsmno=" + phoneNumber + "&message=" + message + "&msgheader=EXAMPLESMS&dil=TR";
                URL url = new URL(finalUrl);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("GET");
                con.setRequestProperty("User-Agent", "Mozilla/5.0");
                // getInputStream sends the GET request and throws for error status codes; the body
                // is read line by line and joined without its line breaks.
                BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
            } catch (Exception e) {
                // Any failure here (bad number, no network, HTTP error) is only printed; the user
                // sees no message and the task ends quietly.
                e.printStackTrace();
            }
            return null;
        }

    }
    /**
     * Sends an employee the list of assigned services; servicelist is a raw List that must hold
     * Strings, since each element is cast to String when the loop reaches it.
     */
    public static void sendEmployeeSMS(String phoneNumber,String countryCode, List servicelist,String fullname,Activity context)
    {
        StringBuilder message = new StringBuilder();
        // All three branches build the same text (header, name, numbered services, link) and
        // differ only in line separator: "\n" for DEVICE, "\r\n" for WhatsApp, literal backslash-n
        // for the gateway.
        if(AppData.selectedSmsOption== Constants.SMSOption.DEVICE.getCode())
        {
            message.append(LoginActivity.getStringResources().getString(R.string.smscontent3));
            message.append("\n");
            message.append(fullname);
            message.append("\n");
            // Numbering starts at 1 and each entry goes on its own line, e.g. services ["Cut",
            // "Wash"] give "1)Cut" and "2)Wash".
            int count = 0;
            for (String service : (List<String>) servicelist)
            {
                count++;
                message.append("\n");
                message.append(count);
                message.append(")");
                message.append(service);

            }
            message.append("\n");
            message.append("http://shop.example");
        }
        else if(AppData.selectedSmsOption== Constants.SMSOption.WHATSAPP.getCode())
        {
            message.append(LoginActivity.getStringResources().getString(R.string.smscontent3));
            message.append("\r\n");
            message.append(fullname);
            message.append("\r\n");
            int count = 0;
            for (String service : (List<String>) servicelist)
            {
                count++;
                message.append("\r\n");
                message.append(count);
                message.append(")");
                message.append(service);

            }
            message.append("\r\n");
            message.append("http://shop.example");

        }
        else
        {
            message.append(LoginActivity.getStringResources().getString(R.string.smscontent3));
            // "\\n" appends the two characters backslash and n, not a line break; the gateway
            // branches in this class write their separators in this escaped form.
            message.append("\\n");
            message.append(fullname);
            message.append("\\n");
            int count = 0;
            for (String service : (List<String>) servicelist)
            {
                count++;
                message.append("\\n");
                message.append(count);
                message.append(")");
                message.append(service);

            }
            message.append("\\n");
            // Only in this gateway branch does a purchased SMS pack drop the shop link; the DEVICE
            // and WhatsApp texts always end with it.
            if(!AppData.ispurchasedSMSPack) {
                message.append("http://shop.example");
            }
        }

        // The option is checked a second time to pick the channel, so the text built above always
        // matches the channel used below.
        String smssendmessage =message.toString();
        if(AppData.selectedSmsOption==Constants.SMSOption.DEVICE.getCode())
        {


            // When this build is the GALNEREX_PLAYSTORE flavor, the text goes to an SMS app
            // through a chooser and the user sends it. Otherwise it is sent directly through
            // SmsManager, which needs the SEND_SMS permission.
            if(BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription()))
            {
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                sendIntent.setData(Uri.parse("smsto:"));

                sendIntent.setType("vnd.android-dir/mms-sms");
                // The address is countryCode and phoneNumber joined with no separator, e.g. "90" +
                // "5551234567" gives "905551234567".
                sendIntent.putExtra("address", countryCode+phoneNumber);
                sendIntent.putExtra("sms_body", smssendmessage);
                context.startActivity(Intent.createChooser(sendIntent, LoginActivity.getStringResources().getString(R.string.smscontent4)));
            }
            else
            {
                SmsManager smsManager = SmsManager.getDefault();
                // Null sent and delivery intents mean no callback reports whether the SMS went
                // out.
                smsManager.sendTextMessage(countryCode+phoneNumber, null, smssendmessage, null, null);
            }

        }
        else if(AppData.selectedSmsOption== Constants.SMSOption.WHATSAPP.getCode())
        {

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Only the text is encoded with Uri.encode; the phone part goes into the URL as given,
            // so any space or '+' in countryCode or phoneNumber is passed through unencoded.
            intent.setData(Uri.parse("http://api.whatsapp.com/send?phone="+countryCode+phoneNumber+"&text="+Uri.encode(smssendmessage)));
            // Pinning the package means only WhatsApp may handle the link; when it is not
            // installed resolveActivity returns null, a Toast is shown and nothing is sent.
            intent.setPackage("com.whatsapp");
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                Toast.makeText(context, R.string.noWhatsapp, Toast.LENGTH_LONG).show();
                return;
            }
            context.startActivity(intent);



        }
        else
        {

            // Reached for any option other than DEVICE and WHATSAPP; countryCode is not used on
            // this path.
            new AsyncTaskNetGSM(smssendmessage,phoneNumber).execute();


        }

    }

    /**
     * Sends a customer a reservation message with the date and service; the first text built is
     * the DEVICE one, and the gateway and WhatsApp branches replace it.
     */
    public static void sendRezervationSMS(String phonenumber, String countryCode, String name, String date, String service, Activity activity, String servicePhone)
    {
        String cntrycd = countryCode;
        // This default text has real line breaks and no servicePhone; it is what the DEVICE branch
        // sends.
        String message  = LoginActivity.getStringResources().getString(R.string.dear)+" "+name+",\n"+date+" "+LoginActivity.getStringResources().getString(R.string.smscontent1)+"\n"+service+".\nhttp://shop.example";
        String telnum = phonenumber;
        if(AppData.selectedSmsOption== Constants.SMSOption.NETGSM.getCode())
        {
            // The gateway text adds servicePhone after the service name and uses literal
            // backslash-n separators.
            message=LoginActivity.getStringResources().getString(R.string.dear)+" "+name+",\\n"+date+" "+LoginActivity.getStringResources().getString(R.string.smscontent1)+"\\n"+service+" "+servicePhone+".\\nhttp://shop.example";
            if(AppData.ispurchasedSMSPack) {
                // With a purchased SMS pack the same gateway text ends after servicePhone, without
                // the shop link.
                message=LoginActivity.getStringResources().getString(R.string.dear)+" "+name+",\\n"+date+" "+LoginActivity.getStringResources().getString(R.string.smscontent1)+"\\n"+service+" "+servicePhone+".\\n";

            }
        }

        if(AppData.selectedSmsOption==Constants.SMSOption.DEVICE.getCode())
        {


            if(BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription()))
            {
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                sendIntent.setData(Uri.parse("smsto:"));

                sendIntent.setType("vnd.android-dir/mms-sms");
                sendIntent.putExtra("address", cntrycd+telnum);
                sendIntent.putExtra("sms_body", message);
                // The chooser title here is a fixed literal, while sendEmployeeSMS takes its title
                // from R.string.smscontent4.
                activity.startActivity(Intent.createChooser(sendIntent, "SMS Gönder"));
            }
            else
            {
                SmsManager smsManager = SmsManager.getDefault();
                smsManager.sendTextMessage(cntrycd+telnum, null, message, null, null);
            }

        }
        else if(AppData.selectedSmsOption== Constants.SMSOption.WHATSAPP.getCode())
        {
            // WhatsApp text is rebuilt with "\r\n" and no servicePhone; a space follows the line
            // breaks before the service name and before the link.
            message=LoginActivity.getStringResources().getString(R.string.dear)+" "+name+",\r\n"+date+" "+LoginActivity.getStringResources().getString(R.string.smscontent1)+"\r\n "+service+".\r\n http://shop.example";

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://api.whatsapp.com/send?phone="+cntrycd+telnum+"&text="+Uri.encode(message)));
            intent.setPackage("com.whatsapp");
            if (intent.resolveActivity(activity.getPackageManager()) == null) {
                Toast.makeText(activity, R.string.noWhatsapp, Toast.LENGTH_LONG).show();
                return;
            }
            activity.startActivity(intent);



        }
        else
        {

            // message is the gateway text only when the option is NETGSM; any other unmatched
            // option sends the DEVICE-style text with real line breaks.
            new AsyncTaskNetGSM(message,telnum).execute();


        }

    }
    /**
     * Same flow as sendRezervationSMS without a date: build the DEVICE text, replace it for the
     * gateway, rebuild it for WhatsApp, then dispatch.
     */
    public static void sendServiceSMS(String phonenumber, String countryCode, String name, String service, Activity activity, String servicePhone) {

        String cntrycd = countryCode;
        // smscontent5 forms the body line; servicePhone is added only in the gateway variants
        // below.
        String message  = LoginActivity.getStringResources().getString(R.string.dear)+" "+name+",\n"+LoginActivity.getStringResources().getString(R.string.smscontent5)+"\n"+service+".\nhttp://shop.example";
        String telnum = phonenumber;
        if(AppData.selectedSmsOption== Constants.SMSOption.NETGSM.getCode())
        {
            message  = LoginActivity.getStringResources().getString(R.string.dear)+" "+name+",\\n"+LoginActivity.getStringResources().getString(R.string.smscontent5)+"\\n"+service+" "+servicePhone+".\\nhttp://shop.example";
            if(AppData.ispurchasedSMSPack) {
                message = LoginActivity.getStringResources().getString(R.string.dear) + " " + name + ",\\n" + LoginActivity.getStringResources().getString(R.string.smscontent5) + "\\n" + service + " " + servicePhone + ".\\n";

            }
        }
        if(AppData.selectedSmsOption== Constants.SMSOption.DEVICE.getCode())
        {


            if(BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription()))//google
            {
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                sendIntent.setData(Uri.parse("smsto:"));

                sendIntent.setType("vnd.android-dir/mms-sms");
                sendIntent.putExtra("address", cntrycd+telnum);
                sendIntent.putExtra("sms_body", message);
                activity.startActivity(Intent.createChooser(sendIntent, "SMS Gönder"));
            }
            else
            {
                SmsManager smsManager = SmsManager.getDefault();
                smsManager.sendTextMessage(cntrycd+telnum, null, message, null, null);
            }

        }
        else if(AppData.selectedSmsOption== Constants.SMSOption.WHATSAPP.getCode())
        {
            // The WhatsApp greeting is a fixed literal here instead of the R.string.dear resource
            // the other branches use.
            message="Say\u0131n "+name+",\r\n"+LoginActivity.getStringResources().getString(R.string.smscontent5)+"\r\n"+service+".\r\nhttp://shop.example";

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://api.whatsapp.com/send?phone="+cntrycd+telnum+"&text="+Uri.encode(message)));
            intent.setPackage("com.whatsapp");
            if (intent.resolveActivity(activity.getPackageManager()) == null) {
                Toast.makeText(activity, R.string.noWhatsapp, Toast.LENGTH_LONG).show();
                return;
            }
            activity.startActivity(intent);



        }
        else
        {

            // As in the other senders, only telnum reaches the gateway; cntrycd is used solely by
            // the DEVICE and WhatsApp addresses.
            new AsyncTaskNetGSM(message,telnum).execute();


        }

    }

    /**
     * Notifies a customer of a service status; serviceInfo and serviceTime appear on one line
     * between the header and the service name.
     */
    public static void sendServiceStatusSMS(String phonenumber, String countryCode, String name, String service,String serviceInfo, Activity activity, String servicePhone, String serviceTime) {

        String cntrycd = countryCode;
        // With serviceInfo "Ready" and serviceTime "2h" the third line reads "Ready ( " + the
        // Service_Duration text + " 2h ) ".
        String message  = LoginActivity.getStringResources().getString(R.string.dear)+" "+name+","+"\n"+LoginActivity.getStringResources().getString(R.string.smscontent8)+"\n"+serviceInfo+" ( "+LoginActivity.getStringResources().getString(R.string.Service_Duration)+" "+serviceTime+" ) "+"\n"+service+".\nhttp://shop.example";
        String telnum = phonenumber;
        if(AppData.selectedSmsOption== Constants.SMSOption.NETGSM.getCode())
        {
            message = LoginActivity.getStringResources().getString(R.string.dear)+" "+name+","+"\\n"+LoginActivity.getStringResources().getString(R.string.smscontent8)+"\\n"+serviceInfo+" ( "+LoginActivity.getStringResources().getString(R.string.Service_Duration)+" "+serviceTime+" ) "+"\\n"+service+" "+servicePhone+".\\nhttp://shop.example";
            if(AppData.ispurchasedSMSPack) {
                // With a purchased SMS pack the gateway text stops after servicePhone and drops
                // the shop link.
                message =LoginActivity.getStringResources().getString(R.string.dear)+" "+name+","+"\\n"+LoginActivity.getStringResources().getString(R.string.smscontent8)+"\\n"+serviceInfo+" ( "+LoginActivity.getStringResources().getString(R.string.Service_Duration)+" "+serviceTime+" ) "+"\\n"+service+" "+servicePhone+".\\n";

            }
        }
        if(AppData.selectedSmsOption== Constants.SMSOption.DEVICE.getCode())
        {
            if(BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription()))//google
            {
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                sendIntent.setData(Uri.parse("smsto:"));

                sendIntent.setType("vnd.android-dir/mms-sms");
                sendIntent.putExtra("address", cntrycd+telnum);
                sendIntent.putExtra("sms_body", message);
                activity.startActivity(Intent.createChooser(sendIntent, "SMS Gönder"));
            }
            else {
                SmsManager smsManager = SmsManager.getDefault();
                smsManager.sendTextMessage(cntrycd + telnum, null, message, null, null);
            }

        }
        else if(AppData.selectedSmsOption== Constants.SMSOption.WHATSAPP.getCode())
        {
            // WhatsApp repeats the same fields with "\r\n" breaks and, like the DEVICE text,
            // leaves out servicePhone.
            message=LoginActivity.getStringResources().getString(R.string.dear)+" "+name+","+"\r\n"+LoginActivity.getStringResources().getString(R.string.smscontent8)+"\r\n"+serviceInfo+" ( "+LoginActivity.getStringResources().getString(R.string.Service_Duration)+" "+serviceTime+" ) "+"\r\n"+service+".\r\nhttp://shop.example";

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://api.whatsapp.com/send?phone="+cntrycd+telnum+"&text="+Uri.encode(message)));
            intent.setPackage("com.whatsapp");
            if (intent.resolveActivity(activity.getPackageManager()) == null) {
                Toast.makeText(activity, R.string.noWhatsapp, Toast.LENGTH_LONG).show();
                return;
            }
            activity.startActivity(intent);

        }
        else
        {

            new AsyncTaskNetGSM(message,telnum).execute();

        }

    }

    /**
     * Loads the order, its service lines, their properties and payments, formats a receipt and
     * sends it; the order must load or the method stops before building anything.
     */
    public static void sendPaymentSMS(String phonenumber, String countryCode, String name, String service, Activity activity, String servicePhone, OrderService orderService, ServicesService servicesService, long orderId)
    {
        Order order=null;
        try
        {
            // Any Throwable from getOrder shows OrdermsgError and returns, so order is non-null
            // whenever the total below is computed.
            order=orderService.getOrder(orderId);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            Toast.makeText(activity, R.string.OrdermsgError, Toast.LENGTH_SHORT).show();
            return;
        }
        List<Order.OrderService> orderServices = orderService.getOrderServiceList(orderId);
        List<Order.OrderServiceProperty> orderServiceProperties = orderService.getOrderServicePropertyList(orderId);

        List<ServicePropertyShow> servicePropertyShows=new ArrayList<>();
        StringBuilder sale_details=new StringBuilder();
        sale_details.append(LoginActivity.getStringResources().getString(R.string.SaleOrderdetail)).append(":").append("\n");

        for(Order.OrderService orderService_ : orderServices)
        {
            Service service_ = servicesService.getService(orderService_.serviceId);
            // The shared property list is cleared per service line so each line shows only its own
            // properties.
            servicePropertyShows.clear();


            // Property prices are summed per line and scaled by the same quantity as the service
            // price.
            double ozellik_fiyati = 0;
            for(Order.OrderServiceProperty orderServiceProperty : orderServiceProperties)
            {

                if (orderServiceProperty.serviceId == orderService_.serviceId) {
                    servicePropertyShows.add(new ServicePropertyShow(service_.serviceName, orderServiceProperty.propName, orderServiceProperty.propPrice));
                    // Quantities are stored in thousandths: a property priced 10 on a line with
                    // quantity 2500 adds 10 * 2500 / 1000.0 = 25.
                    ozellik_fiyati =ozellik_fiyati+((orderServiceProperty.propPrice * orderService_.quantity) / 1000.0);
                }
            }
            // Line total is property sum plus price times quantity/1000: price 50, quantity 2500
            // and one property of 10 give 125 + 25 = 150, shown as "150" plus the currency code;
            // "##.##" keeps at most two decimals and drops trailing zeros.
            String toplam_tutar = (new DecimalFormat("##.##")).format(ozellik_fiyati+(service_.price * (orderService_.quantity / 1000.0)))+ " " + AppData.currencyCode;
            if (servicePropertyShows.size() > 0) {

                // The quantity appears as a decimal, e.g. 2500 prints as "2.5", followed by the
                // unit name and the line total.
                sale_details.append(service_.serviceName).append("(").append(service_.price).append(" ").append(AppData.currencyCode).append(")").append(" x ").append(orderService_.quantity / 1000.0).append(" ").append(service_.unitTypeName).append(" : ").append(toplam_tutar).append("\n");
                // Properties come from the list's toString with '[' turned into a space and ']'
                // and every ',' removed, so commas inside property text vanish as well.
                sale_details.append(servicePropertyShows.toString().replace("[", " ").replace("]", "").replace(",", ""));

            } else {
                sale_details.append(service_.serviceName).append("(").append(service_.price).append(" ").append(AppData.currencyCode).append(")").append(" x ").append(orderService_.quantity / 1000.0).append(" ").append(service_.unitTypeName).append(" : ").append(toplam_tutar).append("\n");

            }

        }

        // The count shown next to the total is the number of service lines, not the sum of their
        // quantities.
        String toplam_adet_=String.valueOf(orderServices.size());
        List<Order.Payment> orderPayment=null;
        try
        {
            // A failure here is only printed; orderPayment stays null and the payment-type part is
            // left empty.
            orderPayment=orderService.getOrderPaymentList(orderId);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        StringBuilder paymentType=new StringBuilder();

        // totalAmount is stored in hundredths, so 15075 prints as "150.75" after the TotalUPCASE
        // label and the line count.
        String toplam_ = LoginActivity.getStringResources().getString(R.string.TotalUPCASE)+ "("+toplam_adet_+") :" + (new DecimalFormat("##.##")).format(order.totalAmount / 100.0) + " "+ AppData.currencyCode+",\n";

        if (orderPayment != null) {
            paymentType.append(LoginActivity.getStringResources().getString(R.string.paymentTypeSelected)).append(": ");
            for (Order.Payment payment : orderPayment) {

                // Every payment type is followed by a comma, including the last, e.g.
                // "Cash,Card,".
                paymentType.append(payment.getPaymentType()).append(",");

            }
        }
         // This DEVICE text stacks greeting, smscontent7, receipt lines, total, payment types, the
         // service text and the link, separated by real line breaks.
         String pmessage = LoginActivity.getStringResources().getString(R.string.dear)+" "+name+",\n"+LoginActivity.getStringResources().getString(R.string.smscontent7)+".\n\n"+sale_details+"\n\n"+toplam_+paymentType+"\n\n"+service+".\nhttp://shop.example";
        String telnum = phonenumber;
        if(AppData.selectedSmsOption== Constants.SMSOption.NETGSM.getCode())
        {
            // The gateway variant uses literal backslash-n between sections, but sale_details
            // itself still holds the real "\n" breaks it was built with.
            pmessage = LoginActivity.getStringResources().getString(R.string.dear)+" "+name+",\\n"+LoginActivity.getStringResources().getString(R.string.smscontent7)+".\\n\\n"+sale_details+"\\n\\n"+toplam_+paymentType+"\\n\\n"+service+".\\nhttp://shop.example";
            if(AppData.ispurchasedSMSPack) {
                // With a purchased pack the sections keep real line breaks, and only the
                // separators around servicePhone at the end are literal backslash-n; the link is
                // dropped.
                pmessage = LoginActivity.getStringResources().getString(R.string.dear)+" "+name+",\n"+LoginActivity.getStringResources().getString(R.string.smscontent7)+".\n\n"+sale_details+"\n\n"+toplam_+paymentType+"\n\n"+service+".\\n"+servicePhone+".\\n";

            }
        }
        if(AppData.selectedSmsOption==Constants.SMSOption.DEVICE.getCode())
        {


            if(BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription()))
            {
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                sendIntent.setData(Uri.parse("smsto:"));

                sendIntent.setType("vnd.android-dir/mms-sms");
                sendIntent.putExtra("address", countryCode+telnum);
                sendIntent.putExtra("sms_body", pmessage);
                activity.startActivity(Intent.createChooser(sendIntent, "SMS Gönder"));
            }
            else
            {
                SmsManager smsManager = SmsManager.getDefault();
                smsManager.sendTextMessage(countryCode+telnum, null, pmessage, null, null);
            }

        }
        else if(AppData.selectedSmsOption== Constants.SMSOption.WHATSAPP.getCode())
        {
            // WhatsApp text uses "\r\n" between sections and omits servicePhone; sale_details
            // keeps its inner "\n" breaks.
            pmessage = LoginActivity.getStringResources().getString(R.string.dear)+" "+name+",\r\n"+LoginActivity.getStringResources().getString(R.string.smscontent7)+".\r\n\r\n"+sale_details+"\r\n\r\n"+toplam_+paymentType+"\r\n\r\n"+service+".\r\nhttp://shop.example";
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://api.whatsapp.com/send?phone="+countryCode+telnum+"&text="+Uri.encode(pmessage)));
            intent.setPackage("com.whatsapp");
            if (intent.resolveActivity(activity.getPackageManager()) == null) {
                Toast.makeText(activity, R.string.noWhatsapp, Toast.LENGTH_LONG).show();
                return;
            }
            activity.startActivity(intent);
        }
        else
        {

            // pmessage is the gateway text only for NETGSM; other unmatched options send the
            // DEVICE text.
            new AsyncTaskNetGSM(pmessage,telnum).execute();

        }

    }

    /**
     * Like sendRezervationSMS, but uses smscontent2 and puts the customer's number in parentheses
     * after the name inside the text itself.
     */
    public static void sendRezervationNotifySms(String phonenumber, String countryCode, String name, String date, String service, Activity activity, String servicePhone) {
        String cntrycd = countryCode;
        // The raw phonenumber goes into the text, e.g. name "Ali" and number "5551234567" give
        // "Ali( 5551234567 )".
        String message  = LoginActivity.getStringResources().getString(R.string.dear)+" "+name+"( "+phonenumber+" )"+",\n"+date+" "+LoginActivity.getStringResources().getString(R.string.smscontent2)+"\n"+service+".\nhttp://shop.example";
        String telnum = phonenumber;
        if(AppData.selectedSmsOption== Constants.SMSOption.NETGSM.getCode())
        {
            message  = LoginActivity.getStringResources().getString(R.string.dear)+" "+name+"( "+phonenumber+" )"+",\\n"+date+" "+LoginActivity.getStringResources().getString(R.string.smscontent2)+"\\n"+service+" "+servicePhone+".\\nhttp://shop.example";

            if(AppData.ispurchasedSMSPack) {
                // With a purchased pack the gateway text ends after servicePhone and omits the
                // link.
                message  = LoginActivity.getStringResources().getString(R.string.dear)+" "+name+"( "+phonenumber+" )"+",\\n"+date+" "+LoginActivity.getStringResources().getString(R.string.smscontent2)+"\\n"+service+" "+servicePhone+".\\n";

            }
        }
        if(AppData.selectedSmsOption== Constants.SMSOption.DEVICE.getCode())
        {


            if(BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription()))
            {
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                sendIntent.setData(Uri.parse("smsto:"));

                sendIntent.setType("vnd.android-dir/mms-sms");
                sendIntent.putExtra("address", cntrycd+telnum);
                sendIntent.putExtra("sms_body", message);
                activity.startActivity(Intent.createChooser(sendIntent, "SMS Gönder"));
            }
            else
            {
                SmsManager smsManager = SmsManager.getDefault();
                smsManager.sendTextMessage(cntrycd+telnum, null, message, null, null);
            }

        }
        else if(AppData.selectedSmsOption== Constants.SMSOption.WHATSAPP.getCode())
        {
            // The WhatsApp text leaves out servicePhone, matching the DEVICE text apart from the
            // line separators.
            message  = LoginActivity.getStringResources().getString(R.string.dear)+" "+name+"( "+phonenumber+" )"+",\r\n"+date+" "+LoginActivity.getStringResources().getString(R.string.smscontent2)+"\r\n"+service+".\r\nhttp://shop.example";

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://api.whatsapp.com/send?phone="+cntrycd+telnum+"&text="+Uri.encode(message)));
            intent.setPackage("com.whatsapp");
            if (intent.resolveActivity(activity.getPackageManager()) == null) {
                Toast.makeText(activity, R.string.noWhatsapp, Toast.LENGTH_LONG).show();
                return;
            }
            activity.startActivity(intent);



        }
        else
        {

            new AsyncTaskNetGSM(message,telnum).execute();


        }

    }

    /**
     * Sends a customer the details of a received order; restdata is appended unchanged after the
     * receipt lines, and no branch adds the shop link.
     */
    public static void sendOrderInfo(String ad, String phone, OrderService orderService, String restdata, long orderId, String countrCode, Activity cont, ServicesService servicesService) {
        // The whole method sits in one try, so a failure while loading or formatting the order, or
        // while sending, shows OrdermsgError instead of sending a partial message.
        try {
            List<Order.OrderService> orderServices = orderService.getOrderServiceList(orderId);
            List<Order.OrderServiceProperty> orderServiceProperties = orderService.getOrderServicePropertyList(orderId);
            List<ServicePropertyShow> servicePropertyShows = new ArrayList<>();
            StringBuilder sale_details = new StringBuilder();
            sale_details.append(LoginActivity.getStringResources().getString(R.string.SaleOrderdetail)).append(":").append("\n");
            for (Order.OrderService orderService_ : orderServices) {
                Service service_ = servicesService.getService(orderService_.serviceId);
                servicePropertyShows.clear();
                double ozellik_fiyati = 0;
                for (Order.OrderServiceProperty orderServiceProperty : orderServiceProperties) {

                    if (orderServiceProperty.serviceId == orderService_.serviceId) {
                        servicePropertyShows.add(new ServicePropertyShow(service_.serviceName, orderServiceProperty.propName, orderServiceProperty.propPrice));
                        ozellik_fiyati = ozellik_fiyati + ((orderServiceProperty.propPrice * orderService_.quantity) / 1000.0);
                    }
                }
                // Same per-line arithmetic as sendPaymentSMS: quantity in thousandths, property
                // prices scaled by quantity, at most two decimals.
                String toplam_tutar = (new DecimalFormat("##.##")).format(ozellik_fiyati + (service_.price * (orderService_.quantity / 1000.0))) + " " + AppData.currencyCode;

                if (servicePropertyShows.size() > 0) {

                    sale_details.append(service_.serviceName).append("(").append(service_.price).append(" ").append(AppData.currencyCode).append(")").append(" x ").append(orderService_.quantity / 1000.0).append(" ").append(service_.unitTypeName).append(" : ").append(toplam_tutar).append("\n");
                    sale_details.append(servicePropertyShows.toString().replace("[", " ").replace("]", "").replace(",", ""));

                } else {
                    sale_details.append(service_.serviceName).append("(").append(service_.price).append(" ").append(AppData.currencyCode).append(")").append(" x ").append(orderService_.quantity / 1000.0).append(" ").append(service_.unitTypeName).append(" : ").append(toplam_tutar).append("\n");

                }

            }
            // DEVICE text, with blank lines after the greeting and after the SaleOrderReceiced
            // line.
            String mesage=LoginActivity.getStringResources().getString(R.string.dear)+" "+ad+",\n\n"+LoginActivity.getStringResources().getString(R.string.SaleOrderReceiced)+ ".\n\n"+sale_details+"\n"+restdata;
            String number=phone;
            if(AppData.selectedSmsOption== Constants.SMSOption.DEVICE.getCode())
            {

                if(BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription()))
                {
                    Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                    sendIntent.setData(Uri.parse("smsto:"));

                    sendIntent.setType("vnd.android-dir/mms-sms");
                    sendIntent.putExtra("address", countrCode+number);
                    sendIntent.putExtra("sms_body", mesage);
                    cont.startActivity(Intent.createChooser(sendIntent, "SMS Gönder"));
                }
                else
                {
                    SmsManager smsManager = SmsManager.getDefault();
                    smsManager.sendTextMessage(countrCode+number, null, mesage, null, null);
                }

            }
            else if(AppData.selectedSmsOption== Constants.SMSOption.WHATSAPP.getCode())
            {
                // WhatsApp rebuild uses "\r\n" between sections; receipt lines inside sale_details
                // keep their "\n" breaks.
                mesage=LoginActivity.getStringResources().getString(R.string.dear)+" "+ad+",\r\n\r\n"+LoginActivity.getStringResources().getString(R.string.SaleOrderReceiced)+ ".\r\n\r\n"+sale_details+"\r\n"+restdata ;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setPackage("com.whatsapp");
                // The phone part is inserted unencoded, while the text is Uri-encoded so the
                // receipt's line breaks and symbols reach WhatsApp intact.
                intent.setData(Uri.parse("http://api.whatsapp.com/send?phone="+countrCode+number+"&text="+Uri.encode(mesage)));
                intent.setPackage("com.whatsapp");
                if (intent.resolveActivity(cont.getPackageManager()) == null) {
                    Toast.makeText(cont, LoginActivity.getStringResources().getString(R.string.noWhatsapp), Toast.LENGTH_LONG).show();
                    return;
                }
                cont.startActivity(intent);


            }
            else
            {

                // The gateway text is built only in this else branch, so it is used for NETGSM and
                // for any other option that is neither DEVICE nor WHATSAPP.
                mesage = LoginActivity.getStringResources().getString(R.string.dear)+" "+ad+",\\n\\n"+LoginActivity.getStringResources().getString(R.string.SaleOrderReceiced)+ ".\\n\\n"+sale_details+"\\n"+restdata;
                new AsyncTaskNetGSM(mesage,  number).execute();

            }



        }
        catch (Exception e)
        {
            // The exception is not printed; the Toast is the only trace of the failure.
            Toast.makeText(cont, R.string.OrdermsgError, Toast.LENGTH_SHORT).show();

        }

    }
}
