/*
 * Everything here is a static field, so every screen and service sees one copy for the life of the
 * process. initializeVariables resets the per-session part: cart, searches, selections, SMS
 * counters and the taken names. The static initializer fills roleCodeMap from the Role and
 * RoleCode enums when the class first loads. The observer lists are the registries the screens add
 * to and call; nothing here empties them, so entries persist across logins.
 */
package com.galnerex.model;

import android.graphics.Typeface;

import com.galnerex.adminobservers.AdminDisplayRefreshObserver;
import com.galnerex.adminobservers.AdminSearchObserver;
import com.galnerex.adminobservers.AdminServiceDisplayRefreshObserver;
import com.galnerex.adminobservers.AdminServiceFieldObserver;
import com.galnerex.adminobservers.AdminServiceSearchObserver;
import com.galnerex.adminobservers.AdminStockObserver;
import com.galnerex.adminobservers.AdminStockReverseObserver;
import com.galnerex.adminobservers.AdminUserObserver;
import com.galnerex.adminobservers.AdminUserReverseObserver;
import com.galnerex.cashobserver.CashBarcodeScannerObserver;
import com.galnerex.cashobserver.CashQuickOrder;
import com.galnerex.cashobserver.CashSearchObserver;
import com.galnerex.cashobserver.CashWaiterMealToQuickOrderAdapterObserver;
import com.galnerex.dao.DatabaseHelper;
import com.galnerex.loginobservers.CarouselPickerObserver;
import com.galnerex.util.dagger.MainApplication;
import com.galnerex.util.printer.Printer;

import java.io.File;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * State shared by the whole app. The login screen loads the settings into it on every start
 * (after initializeVariables); the other screens read it and keep their selections in it.
 */
public class AppData {

    /**
     * initializeVariables reaches the user service through mainApplication.component, so this must
     * be set before that call.
     */
    public static MainApplication mainApplication;
    public static DatabaseHelper dbHelper;
    public static File databasePath;
    public static String databaseChangedString;
    public static double screenSize;
    public static Typeface typeface;

    // secKey encrypts the remembered passwords, salt salts the stored password hashes
    public static final String secKey = "Gx5rP0s7kQ2mZ9vW";
    public static final String salt = "gx.servicepos.salt";

    // login state
    public static User user;
    public static Constants.Role role;
    public static boolean changeUser;
    public static boolean changeUserServiceToCash;
    /**
     * These flags are kept as strings and start as "false", so they are compared as text.
     */
    public static String isInitDataAsked = "false";
    public static String isServiceEnable = "false";
    public static String isCashTutorial;
    public static String isUserRate;
    public static String googleAccount;
    public static String compileTime;
    public static String installTime;
    public static String localIPAddress;
    public static BusinessData businessData;

    // licence and payment dates
    public static Date expireDate;
    public static Date lastAlertDate;
    public static Date lastlicenseAlertDate;
    public static Date licenseValidationDate;
    public static Date debtEndDate;
    public static boolean isAlerted;
    public static boolean isDebtor;

    // settings
    public static String countryCode;
    public static String city;
    public static String currencyCode;
    public static String symbollocale;
    public static Currency currencylocale;
    /**
     * Taken from the default locale once, when the class loads.
     */
    public static String LANG = Locale.getDefault().toString();
    public static int reviewState;
    public static int nextreviewcount;
    public static int cashRegisterDiscountLevel;
    public static boolean isServiceCountLimited;
    public static boolean isImmerseModeEnable;
    public static boolean isCallerIdOpen;
    public static boolean callReceiverState;
    public static boolean isCashEnable;
    public static boolean isCreditCardEnable;
    public static boolean isPrintAdesyon;
    public static boolean isEnableRezervationNotify;
    public static int rezervationNotifyTime;

    // SMS
    public static int smsCount;
    /**
     * initializeVariables resets this to the same 20.
     */
    public static int SMS_LIMIT = 20;
    public static int selectedSmsOption;
    public static boolean ispurchasedSMSPack;
    public static boolean issupportsms;
    public static boolean isCashRegisterSMSVerified;
    public static boolean isEnableSMSFeature;
    public static boolean isEnableSMSFeature_rezervation;
    public static boolean isEnableSMSFeature_employee;
    public static boolean isEnableSMSFeature_payment;
    public static boolean isEnableSMSFeature_service;
    public static boolean isEnableSMSFeature_detail;

    // printer
    public static Printer printerMain;
    public static String printerType;
    public static int printLenght = 48;
    public static String EthPrinterIpAddress;
    public static String EthPrinterIpPort;
    public static String EthPrinterCodePage;
    public static String bluetoothprinterdiviceaddress;
    public static String bluetoothprinterdiviceName;
    public static int usbProductId;
    public static int usbVendorId;

    // cash register
    public static LinkedList<QuickOrder> quicList = new LinkedList<>();
    public static double price;
    public static double discountAmount1;
    public static boolean isGiftState;
    public static int cashGridSize = 3;
    /**
     * Both start in list mode and hold Constants.ListType descriptions, compared as strings.
     */
    public static String listOrCardQuickOrder = Constants.ListType.LIST.getDescription();
    public static String listOrCardServiceFragment = Constants.ListType.LIST.getDescription();

    // searches and selections of the management screens
    public static boolean isSearching;
    public static List<Product> searchedCashMealList = new ArrayList<>();
    public static List<Product> searchedStockMealList = new ArrayList<>();
    public static List<Service> searchedServiceList = new ArrayList<>();
    public static List<StockModel> selectedStockOperations = new ArrayList<>();
    public static boolean selectedStockCheckedDelete;
    public static List<User> selectedUserOperations = new ArrayList<>();
    public static boolean selectedUserCheckedDelete;
    /**
     * User names already taken; initializeVariables refills it from the stored users.
     */
    public static List<String> checkForDuplication = new ArrayList<>();
    // role description (tab and spinner text) -> role code
    public static Map<String, Integer> roleCodeMap = new HashMap<>();

    static {
        for (Constants.Role r : Constants.Role.values()) {
            // For a Role constant X, the key is X's description and the value is RoleCode.X's
            // description. valueOf throws IllegalArgumentException if a Role name has no RoleCode
            // of the same name, which makes class initialization fail.
            roleCodeMap.put(r.getDescription(), Constants.RoleCode.valueOf(r.name()).getDescription());
        }
    }

    // database viewer
    public static String vtd_chosenTableName;
    public static String vtd_openedDatabasePath;

    // observers
    public static List<CarouselPickerObserver> mCarouselObserver = new ArrayList<>();
    public static List<AdminUserObserver> mAdminUserObservers = new ArrayList<>();
    public static List<AdminUserReverseObserver> mAdminUserReverseObservers = new ArrayList<>();
    public static List<AdminStockObserver> mAdminStockObservers = new ArrayList<>();
    public static List<AdminStockReverseObserver> mAdminStockReverseObservers = new ArrayList<>();
    public static List<AdminSearchObserver> mAdminSearchObserver = new ArrayList<>();
    public static List<AdminDisplayRefreshObserver> mAdminDisplayRefreshObserver = new ArrayList<>();
    public static List<AdminServiceFieldObserver> mAdminTableObserver = new ArrayList<>();
    public static List<AdminServiceSearchObserver> mAdminServiceSearchObserver = new ArrayList<>();
    public static List<AdminServiceDisplayRefreshObserver> mAdminServiceDisplayRefreshObserver = new ArrayList<>();
    public static List<CashSearchObserver> mCashSearchObserver = new ArrayList<>();
    public static List<CashWaiterMealToQuickOrderAdapterObserver> mCashDialogObservers = new ArrayList<>();
    public static List<CashBarcodeScannerObserver> mCashBarcodeScannerObserver = new ArrayList<>();
    public static List<CashQuickOrder> mCashQuickObserver = new ArrayList<>();

    /**
     * Back on the login screen: nobody is logged in, the cart and the selections are empty, the SMS
     * state is read again and the taken user names are those stored. The role switch flags, the
     * database state and the observers stay.
     */
    public static void initializeVariables() {
        user = null;
        // The cart and its totals are cleared together, so the next user starts with no lines and
        // zero price and discount.
        quicList.clear();
        price = 0;
        discountAmount1 = 0;
        isGiftState = false;
        // Searching is switched off, so adapters built after this use the lists they are given
        // again.
        isSearching = false;
        searchedCashMealList.clear();
        searchedStockMealList.clear();
        searchedServiceList.clear();
        selectedStockOperations.clear();
        selectedStockCheckedDelete = false;
        selectedUserOperations.clear();
        selectedUserCheckedDelete = false;
        // The SMS counters return to their start values: 0 sent, limit 20, no pack and no support
        // flag.
        smsCount = 0;
        SMS_LIMIT = 20;
        ispurchasedSMSPack = false;
        issupportsms = false;
        // the user screen refuses a name already taken, so it starts from the stored users
        checkForDuplication.clear();
        for (User u : mainApplication.component.getUserService().getUserList()) {
            checkForDuplication.add(u.username);
        }
    }
}
