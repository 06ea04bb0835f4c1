/*
 * Runs the login screen for several build flavors. onCreate measures the screen, picks the
 * flavor's layout, takes its services from the Dagger component, and sets up logging and the
 * database helper. onStart then calls initialize, which fills the user carousel through
 * fillUserNames and copies many stored settings into the static AppData, writing defaults for
 * missing ones. Page changes, observer callbacks and the onStart jumps all lead into changeUser,
 * which restores the selected user's remembered password and the visibility of the password and
 * remember rows. login checks the typed password against the stored hash, setRoleAndIntent picks
 * the next screen by role, and dispath saves the remember choice and starts that screen. onResume
 * registers the local broadcast receiver for license and debt dialogs and the Play in-app update
 * check, and onStop and onDestroy remove those registrations again.
 */
package com.galnerex.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.os.SystemClock;
import android.text.Html;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.util.ContextInitializer;
import ch.qos.logback.core.joran.spi.JoranException;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.galnerex.cloud.services.SurveyControllerService;
import com.galnerex.dao.DatabaseHelper;
import com.galnerex.loginobservers.CarouselPickerObserver;
import com.galnerex.model.AppData;
import com.galnerex.model.ConstantCarePos;
import com.galnerex.model.ConstantServicePos;
import com.galnerex.model.ConstantTailorPos;
import com.galnerex.model.Constants;
import com.galnerex.model.FirebaseModelPayment;
import com.galnerex.model.PlayStoreHistory;
import com.galnerex.model.User;
import com.galnerex.service.InternetConnectivityService;
import com.galnerex.service.InternetConnectivityServiceJobIntent;
import com.galnerex.service.OrderService;
import com.galnerex.service.PaymentExpireService;
import com.galnerex.service.PaymentExpireServiceJobIntent;
import com.galnerex.service.PaymentService;
import com.galnerex.service.PlayStoreHistoryService;
import com.galnerex.service.PreferenceService;
import com.galnerex.service.RestaurantDataService;
import com.galnerex.service.SettingsService;
import com.galnerex.service.UserService;
import com.galnerex.service.callerId.CallPopupService;
import com.galnerex.util.CarouselPicker;
import com.galnerex.util.FirebaseUtil;
import com.galnerex.util.GuiUtil;
import com.galnerex.util.PermissionUtil;
import com.galnerex.util.SecurityUtil;
import com.galnerex.util.SmsUtil;
import com.galnerex.util.Util;
import com.galnerex.util.dagger.AppComponent;
import com.galnerex.util.dagger.MainApplication;
import com.galnerex.util.printer.EthernetPrinter;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;
import com.google.android.play.core.tasks.TaskExecutors;
import com.google.firebase.auth.FirebaseAuth;
import com.servicepos.BuildConfig;
import com.servicepos.R;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Currency;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements CarouselPickerObserver. onCreate adds this instance to AppData.mCarouselObserver, and
 * onDataChanged receives the user name that is passed to the observers on that list.
 */
public class LoginActivity extends AppCompatActivity implements CarouselPickerObserver {
   public static final Logger log = LoggerFactory.getLogger(LoginActivity.class);

   /**
    * Static, so the chosen name outlives this instance and a recreated activity starts with it.
    * fillUserNames, onPageSelected, changeUser, initialize and the help menu item write it. login,
    * dispath and the lifecycle methods read it to find the current user and that user's remember
    * flag.
    */
   public static String selectedUserName;
   /**
    * Time of the last accepted login tap, from SystemClock.elapsedRealtime. login uses it to
    * ignore taps that come within 2000 ms. The starting value of 0 lets the first tap through.
    */
   public long lastClickTime = 0;
   public LinearLayout llPassword1;
   /**
    * Holds the next screen. setRoleAndIntent chooses it and dispath starts it. The help menu item
    * also stores its HelpActivity intent here, and initialize sets the field back to null so a
    * leftover target is never started by dispath.
    */
   public Intent intent = null;
   /**
    * All services are assigned from the AppComponent at the start of onCreate. Every method that
    * reads settings, users, orders or payments depends on that having happened first.
    */
   public RestaurantDataService service;
   public UserService userService;
   public PreferenceService preferenceService;
   public User user;
   public TextView tvVersion;
    public BillingClient mBillingClient;
    /**
     * Chooser intent built by sendEmail and started by handler when message 1 arrives. It stays
     * set after use and is replaced by the next report.
     */
    public Intent mailIntent = null;
   public OrderService orderService;
   public SettingsService settingsService;
   public PaymentService paymentService;
   public PlayStoreHistoryService playStoreHistoryService;
   public Button btnLogin;
   public CheckBox chkRemember,chkShowPassword;
   /**
    * Spinner created by sendEmail. handler dismisses it before opening the mail chooser, and
    * onPause and onDestroy close it if it is still showing.
    */
   public ProgressDialog progressDialog;
    public ImageView imgRepos;
    /**
     * Replaced on every onResume in the two flavors that check for updates. notifyUser calls
     * completeUpdate on it, and onDestroy unregisters listener from the last manager created.
     */
    public AppUpdateManager appUpdateManager;//for control update at playstore version
    public EditText editText_password;
    public LinearLayout llRemember;
    /**
     * Its adapter is set by fillUserNames from the filtered user list. Its page index decides
     * selectedUserName through onPageSelected, and initialize, onDataChanged and onStart move it
     * with setCurrentItem.
     */
    public CarouselPicker carouselPicker;

    /**
     * Static resources used by getStringResources. onCreate overwrites it with this activity's
     * resources, so string lookups made afterwards use that resource set.
     */
    public static Resources res;
    /**
     * Falls back lazily to the application's resources when no LoginActivity has set res yet, so
     * static callers get a non-null value either way.
     */
    public static Resources getStringResources() { // get String resources from language specific resource file
        if (res == null) {
            res = MainApplication.get().getResources(); // default resource file load at start
        }
        return res;
    }

    public static LoginActivity mInstance;
    /**
     * Returns null before the first onCreate and after onDestroy of the instance that is currently
     * stored.
     */
    public static LoginActivity getInstance(){
        return  mInstance;
    }

    /**
     * Receives local broadcasts with the action broadcastMsg while the activity is between
     * onResume and onStop. The three boolean extras are checked one after another, so a single
     * broadcast with several of them set shows several dialogs stacked on top of each other.
     */
    public final BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            boolean show = intent.getBooleanExtra("showalert", false);
            boolean showalertPurchase = intent.getBooleanExtra("showalertPurchase", false);
            // Before the license-ended dialog is shown, every payment whose active flag is 1 is
            // set to 0 and written back through paymentService. Entries that are already 0 are not
            // touched.
            if (show) {
                List<FirebaseModelPayment> paymentList = paymentService.getPaymentList();
                for(int pi=0; pi<paymentList.size(); pi++) {
                    FirebaseModelPayment temp = paymentList.get(pi);
                    if (temp.active == 1) {
                        temp.active = 0;
                        paymentService.update(temp);
                    }
                }
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(LoginActivity.this, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
                LayoutInflater inflater = getLayoutInflater();
                View dialoglayout;
                // Screens under 9 inches, using the diagonal worked out in onCreate, get the
                // compact dialog layout, and larger ones get the big variant. Every dialog in this
                // class makes the same split.
                if (AppData.screenSize < 9.0) {
                    dialoglayout = inflater.inflate(R.layout.dialog_1button, null);
                }else{
                    dialoglayout = inflater.inflate(R.layout.dialog_1button_big, null);
                }
                alertDialog.setView(dialoglayout);
                TextView txtMessage = (TextView) dialoglayout.findViewById(R.id.txtMessage);
                Button buttonOk = (Button) dialoglayout.findViewById(R.id.confirm_button);
                Calendar start = Calendar.getInstance();
                Calendar end = Calendar.getInstance();
                end.setTime(AppData.licenseValidationDate);
                long diff = end.getTimeInMillis() - start.getTimeInMillis();
                // Whole days left, truncated toward zero at 86,400,000 ms per day. For example,
                // 2.9 days gives 2, half a day past the date gives 0, and 1.5 days past gives -1.
                long days = diff / (24 * 60 * 60 * 1000); // Day is 24hour
                buttonOk.setText(getStringResources().getString(R.string.ok));
                // Under three days the count is shown, with any negative count shown as 0. From
                // three days up, only the plain ended text appears, with no number.
                if(days<3){
                    if(days < 0){
                        days = 0;
                    }
                    txtMessage.setText(getStringResources().getString(R.string.endedlicensewithday)+" "+days+" "+getStringResources().getString(R.string.marketremain2));
                }
                else
                    txtMessage.setText(getStringResources().getString(R.string.endedlicense));

                AlertDialog dialog = alertDialog.create();
                // Not cancelable, so back presses and outside taps are ignored and the OK button
                // is the only way to close it.
                dialog.setCancelable(false);
                buttonOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }

                });
                dialog.show();
            }
            // Uses the same layout and day-count rules as the previous dialog, with the getlicense
            // texts instead of the endedlicense ones. Payments are left unchanged on this path.
            if (showalertPurchase) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(LoginActivity.this, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
                LayoutInflater inflater = getLayoutInflater();
                View dialoglayout;
                if (AppData.screenSize < 9.0) {
                    dialoglayout = inflater.inflate(R.layout.dialog_1button, null);
                }else{
                    dialoglayout = inflater.inflate(R.layout.dialog_1button_big, null);
                }
                alertDialog.setView(dialoglayout);
                TextView txtMessage = (TextView) dialoglayout.findViewById(R.id.txtMessage);
                Button buttonOk = (Button) dialoglayout.findViewById(R.id.confirm_button);
                buttonOk.setText(getStringResources().getString(R.string.ok));
                Calendar start = Calendar.getInstance();
                Calendar end = Calendar.getInstance();
                end.setTime(AppData.licenseValidationDate);
                long diff = end.getTimeInMillis() - start.getTimeInMillis();
                long days = diff / (24 * 60 * 60 * 1000); // Day is 24hour
                if(days<3){
                    if(days < 0){
                        days = 0;
                    }
                    txtMessage.setText(getStringResources().getString(R.string.getlicensewithday)+" "+days+" "+getStringResources().getString(R.string.marketremain2));
                }
                else
                    txtMessage.setText(getStringResources().getString(R.string.getlicense));

                AlertDialog dialog = alertDialog.create();
                dialog.setCancelable(false);
                buttonOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }

                });
                dialog.show();
            }

            boolean showDebt = intent.getBooleanExtra("showalertDebt", false);
            if (showDebt) {
                // AppData.isDebtor is set as soon as the debt extra arrives. Nothing in this class
                // clears it again.
                AppData.isDebtor = true;
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(LoginActivity.this, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
                LayoutInflater inflater = getLayoutInflater();
                View dialoglayout;
                if (AppData.screenSize < 9.0) {
                    dialoglayout = inflater.inflate(R.layout.dialog_1button, null);
                }else{
                    dialoglayout = inflater.inflate(R.layout.dialog_1button_big, null);
                }
                alertDialog.setView(dialoglayout);
                TextView txtMessage = (TextView) dialoglayout.findViewById(R.id.txtMessage);
                Button buttonOk = (Button) dialoglayout.findViewById(R.id.confirm_button);
                Calendar start = Calendar.getInstance();
                Calendar end = Calendar.getInstance();
                end.setTime(AppData.debtEndDate);
                long diff = end.getTimeInMillis() - start.getTimeInMillis();
                long days = diff / (24 * 60 * 60 * 1000); // Day is 24hour
                buttonOk.setText(getStringResources().getString(R.string.ok));
                // A positive whole-day count shows the days left. Zero or less shows the ended
                // text, so 20 hours remaining truncates to 0 and already counts as ended.
                if(days>0)
                    txtMessage.setText(getStringResources().getString(R.string.debtinfo)+" "+days+" "+getStringResources().getString(R.string.marketremain2));
                else
                    txtMessage.setText(getStringResources().getString(R.string.debtinfoended));

                AlertDialog dialog = alertDialog.create();
                dialog.setCancelable(false);
                buttonOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }

                });
                dialog.show();
            }
        }
    };
    /**
     * Created with the activity on the main thread, so messages sent by sendEmail are handled
     * there once the current UI work returns. Message 1 closes the progress dialog and starts the
     * mail chooser. A missing mail app is only logged.
     */
    public final Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                progressDialog.dismiss();
                if (mailIntent != null) {
                    try {
                        startActivity(mailIntent);
                    } catch (ActivityNotFoundException ex) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                        log.error(ex.getMessage());
                    }
                }
            }
        }
    };

    /**
     * Builds the carousel adapter from the user list and sets selectedUserName from LAST_USERNAME.
     * Which roles are dropped depends on the flavor and on AppData.isServiceEnable. initialize,
     * onPageSelected, changeUser and onDataChanged repeat the same filter, so a page position
     * points to the same user in each of them.
     */
    public final void fillUserNames() {
        log.debug("fillUserNames start");
        log.info("LoginActivity-> fillUserNames Started");
        try {
            // GALNEREX_PLAYSTORE and SERVICEPOS list neither kitchen nor admin users, and they use
            // the service picture for all three picker items.
            if (BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription()) ||
                    BuildConfig.FLAVOR.equals(Constants.FlavorType.SERVICEPOS.getDescription())){

                List<User> userList = userService.getUserList();
                Iterator<User> iter = userList.iterator();
                // Removes through the iterator so the list can shrink while it is walked. Calling
                // userList.remove inside the loop would throw ConcurrentModificationException.
                while (iter.hasNext()) {
                    User u =iter.next();
                    if (u.getRoleCode() == Constants.RoleCode.KITCHEN.getDescription() || u.getRoleCode() == Constants.RoleCode.ADMIN.getDescription())
                        iter.remove();
                }
                List<String> names = new ArrayList<>();
                for (User user : userList) {
                    names.add(user.getUsername());
                }
                // The three picture items are fixed whatever the number of users. The users
                // themselves reach the adapter separately, through userList.
                ArrayList<CarouselPicker.PickerItem> items = new ArrayList<>();
                items.add(new CarouselPicker.DrawableItem(R.drawable.service_login_pic));
                items.add(new CarouselPicker.DrawableItem(R.drawable.service_login_pic));
                items.add(new CarouselPicker.DrawableItem(R.drawable.service_login_pic));
                CarouselPicker.CarouselViewAdapter mAdapter;
                // Below 9 inches the adapter gets the page layout named custom_page_tablet, and at
                // 9 inches or more it gets custom_page.
                if (AppData.screenSize < 9.0) {
                  mAdapter = new CarouselPicker.CarouselViewAdapter(this, items, R.layout.custom_page_tablet, userList);
                }else{
                  mAdapter = new CarouselPicker.CarouselViewAdapter(this, items, R.layout.custom_page, userList);
                }
                carouselPicker.setAdapter(mAdapter);
            }
            else {
                // Other flavors: when isServiceEnable is exactly "false", kitchen and service
                // users are dropped. Any other value drops only kitchen users. The first picker
                // item here is cash_login_pic.
                if(AppData.isServiceEnable.equals("false")){
                    List<User> userList = userService.getUserList();
                    Iterator<User> iter = userList.iterator();
                    while (iter.hasNext()) {
                        User u =iter.next();
                        if (u.getRoleCode() == Constants.RoleCode.KITCHEN.getDescription() || u.getRoleCode() == Constants.RoleCode.SERVICE.getDescription())
                            iter.remove();
                    }
                    List<String> names = new ArrayList<>();
                    for (User user : userList) {
                        names.add(user.getUsername());
                    }
                    ArrayList<CarouselPicker.PickerItem> items = new ArrayList<>();
                    items.add(new CarouselPicker.DrawableItem(R.drawable.cash_login_pic));
                    items.add(new CarouselPicker.DrawableItem(R.drawable.service_login_pic));
                    items.add(new CarouselPicker.DrawableItem(R.drawable.service_login_pic));
                    CarouselPicker.CarouselViewAdapter mAdapter;
                    if (AppData.screenSize < 9.0) {
                        mAdapter = new CarouselPicker.CarouselViewAdapter(this, items, R.layout.custom_page_tablet, userList);
                    }else{
                        mAdapter = new CarouselPicker.CarouselViewAdapter(this, items, R.layout.custom_page, userList);
                    }
                    carouselPicker.setAdapter(mAdapter);
                }
                else {
                    List<User> userList = userService.getUserList();
                    Iterator<User> iter = userList.iterator();
                    while (iter.hasNext()) {
                        User u = iter.next();
                        if (u.getRoleCode() == Constants.RoleCode.KITCHEN.getDescription())
                             iter.remove();
                    }
                    List<String> names = new ArrayList<>();
                    for (User user : userList) {
                        names.add(user.getUsername());
                    }
                    ArrayList<CarouselPicker.PickerItem> items = new ArrayList<>();
                    items.add(new CarouselPicker.DrawableItem(R.drawable.cash_login_pic));
                    items.add(new CarouselPicker.DrawableItem(R.drawable.service_login_pic));
                    items.add(new CarouselPicker.DrawableItem(R.drawable.service_login_pic));
                    CarouselPicker.CarouselViewAdapter mAdapter;
                    if (AppData.screenSize < 9.0) {
                        mAdapter = new CarouselPicker.CarouselViewAdapter(this, items, R.layout.custom_page_tablet, userList);
                    }else{
                        mAdapter = new CarouselPicker.CarouselViewAdapter(this, items, R.layout.custom_page, userList);
                    }
                    carouselPicker.setAdapter(mAdapter);
                }
            }
            // The last logged-in name becomes the selection while the carousel shows that user.
            // A name it no longer shows (deleted, renamed or filtered out) leaves no selection, so
            // initialize selects the first page's user, the page the carousel shows.
            String lastUserName = settingsService.getValue("LAST_USERNAME");
            // With no LAST_USERNAME stored, selectedUserName keeps whatever value it already had,
            // for example the value left by the previous instance.
            if(lastUserName != null)
            {
                selectedUserName = null;
                for (User u : ((CarouselPicker.CarouselViewAdapter) carouselPicker.getAdapter()).users)
                    if (u.getUsername().equals(lastUserName))
                        selectedUserName = lastUserName;
            }
        } catch (Throwable e) {
            // Any failure is logged and shown through Util.getErrorAndShowMsg. The carousel may
            // then keep the adapter it had before.
            log.error("fillUserNames error. " + Util.getErrorAndShowMsg(e, this));
        }
    }

    /**
     * Runs from onStart once permissions are granted. It loads business data and build times,
     * picks the database path for the flavor, fills the carousel and restores the selected user's
     * remember state. It then copies many stored settings into AppData, storing a default for each
     * one that is missing, and finally positions the carousel on selectedUserName. A single try
     * wraps the whole sequence, so an uncaught failure stops the remaining steps and is logged and
     * shown.
     */
    public final void initialize() {
        log.debug("initialize start");
        log.info("LoginActivity-> initialize Started!");
        try {
            AppData.initializeVariables();
            AppData.businessData = service.getData();
            AppData.compileTime = Util.getCompileTime();
            AppData.installTime = Util.getInstallTime(this);
            // A flavor that matches none of the four descriptions leaves AppData.databasePath
            // unchanged.
            if (BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX.getDescription()) ||
                BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription())){
                AppData.databasePath = this.getDatabasePath(Constants.Database_Name.GALNEREX.getDescription());
            }
            else if (BuildConfig.FLAVOR.equals(Constants.FlavorType.CAREPOS.getDescription())){
                AppData.databasePath = this.getDatabasePath(Constants.Database_Name.CAREPOS.getDescription());
            }
            else if (BuildConfig.FLAVOR.equals(Constants.FlavorType.SERVICEPOS.getDescription())){
                AppData.databasePath = this.getDatabasePath(Constants.Database_Name.SERVICEPOS.getDescription());
            }
            else if (BuildConfig.FLAVOR.equals(Constants.FlavorType.TAILORPOS.getDescription())){
                AppData.databasePath = this.getDatabasePath(Constants.Database_Name.TAILORPOS.getDescription());
            }

            // Must come before the remember handling, because this call is what sets
            // selectedUserName from LAST_USERNAME.
            fillUserNames();
            if (selectedUserName != null) {
                // dispath stores remember flags under the bare user name as "true" or "false". A
                // missing flag skips this whole block, so the widgets keep their current state.
                String rememberValue = settingsService.getValue(selectedUserName);
                if (rememberValue != null) {
                    if (rememberValue.equals("true")) {
                        //password
                        User usertemp = userService.getUser(selectedUserName);
                        if(usertemp != null) {
                            // The stored password is read back with AppData.secKey only for users
                            // whose password hash is not empty.
                            if (!usertemp.getPassword().equals(""))
                                editText_password.setText(preferenceService.get(this, selectedUserName, AppData.secKey));
                        }
                        chkRemember.setChecked(true);
                        editText_password.setSelection(editText_password.length());
                        // With a remembered password, the show-password box is hidden and
                        // unchecked. If it was checked before, its listener switches the field to
                        // masked text.
                        chkShowPassword.setVisibility(View.INVISIBLE);
                        chkShowPassword.setChecked(false);
                        //remember
                        this.getWindow().setSoftInputMode(
                                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    } else {
                        // Without remember, the field is emptied and the box is shown checked, so
                        // whatever the user types next appears as plain text.
                        editText_password.setText("");
                        chkRemember.setChecked(false);
                        chkShowPassword.setVisibility(View.VISIBLE);
                        chkShowPassword.setChecked(true);
                    }
                    //if password is empty
                    user = userService.getUser(selectedUserName);
                    // Users without a password get neither the password row nor the remember row,
                    // and login skips the password check for them.
                    if(user != null) {
                        if (user.getPassword().equals("")) {
                            llPassword1.setVisibility(View.INVISIBLE);
                            llRemember.setVisibility(View.INVISIBLE);
                        } else {
                            llPassword1.setVisibility(View.VISIBLE);
                            llRemember.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            // With no selection, the field is emptied and given its hint, and the show-password
            // box is shown checked.
            if (selectedUserName == null) {
                editText_password.setHint(getString(R.string.Hint_Password));
                editText_password.setText("");
                chkShowPassword.setChecked(true);
                chkShowPassword.setVisibility(View.VISIBLE);
            }
            if (chkRemember.isChecked()){
                if(selectedUserName != null)
                    settingsService.insertOrUpdate(selectedUserName, "true");
            }

            // Each printer setting follows the same pattern: read it, and when it is missing store
            // a default so the next start reads it back from settings. The default port is 9100
            // and the default code page is 39.
            AppData.EthPrinterIpAddress = settingsService.getValue("ETH_PRINTER_IP_ADDR");
            if (AppData.EthPrinterIpAddress == null) {
                AppData.EthPrinterIpAddress = "10.2.32.111";
                settingsService.insertOrUpdate("ETH_PRINTER_IP_ADDR", AppData.EthPrinterIpAddress);
                log.info("EthPrinterIpAddress set to DEFAULT ("+AppData.EthPrinterIpAddress+")");
            } else
                log.info("EthPrinterIpAddress("+AppData.EthPrinterIpAddress+") restored form DB");

            AppData.EthPrinterIpPort = settingsService.getValue("ETH_PRINTER_IP_PORT");
            if (AppData.EthPrinterIpPort == null) {
                AppData.EthPrinterIpPort = "9100";
                settingsService.insertOrUpdate("ETH_PRINTER_IP_PORT", AppData.EthPrinterIpPort);
                log.info("EthPrinterIpPort set to DEFAULT ("+AppData.EthPrinterIpPort+")");
            } else
                log.info("EthPrinterIpPort("+AppData.EthPrinterIpPort+") restored form DB");

            AppData.EthPrinterCodePage = settingsService.getValue("ETH_PRINTER_CODE_PAGE");
            if (AppData.EthPrinterCodePage == null) {
                AppData.EthPrinterCodePage = "39";
                settingsService.insertOrUpdate("ETH_PRINTER_CODE_PAGE", AppData.EthPrinterCodePage);
                log.info("EthPrinterCodePageCash set to DEFAULT ("+AppData.EthPrinterCodePage+")");
            } else
                log.info("EthPrinterCodePageCash("+AppData.EthPrinterCodePage+") restored form DB");

            // A missing printer type is stored as "NO Printer", so later reads always find a
            // value.
            AppData.printerType = settingsService.getValue("PRINTER_TYPE");
            if (AppData.printerType == null) {
                AppData.printerType = "NO Printer";
                settingsService.insertOrUpdate("PRINTER_TYPE", AppData.printerType);
                log.info("Printer Type set to DEFAULT ("+AppData.printerType+")");
            } else
                log.info("PrinterType("+AppData.printerType+") restored form DB");

            // The key ends with a space and is spelled the same way for both the read and the
            // write. A non-numeric value makes parseInt throw, and this inner catch absorbs it so
            // initialize continues with smsCount unchanged.
            try {
                if (settingsService.getValue("CASH_REGISTER_SMS_COUNT ") != null)
                    AppData.smsCount = Integer.parseInt(settingsService.getValue("CASH_REGISTER_SMS_COUNT "));
                else
                    settingsService.insertOrUpdate("CASH_REGISTER_SMS_COUNT ", String.valueOf(AppData.smsCount));
            } catch (Throwable e) {
                e.printStackTrace();
            }

            try{
                if (settingsService.getValue("CASH_REGISTER_SMS_LIMIT ") != null)
                    AppData.SMS_LIMIT = Integer.parseInt(settingsService.getValue("CASH_REGISTER_SMS_LIMIT "));
                else
                    settingsService.insertOrUpdate("CASH_REGISTER_SMS_LIMIT ", String.valueOf(AppData.SMS_LIMIT));
            }catch (Throwable e) {
                e.printStackTrace();
            }

            // A limit above 20 marks an SMS pack as bought: 21 sets the flag, 20 does not. Nothing
            // here sets the flag back to false.
            if(AppData.SMS_LIMIT > 20)
                AppData.ispurchasedSMSPack = true;

            int EthPrinterIpPort = Integer.parseInt(AppData.EthPrinterIpPort);
            AppData.printerMain = new EthernetPrinter();

            log.info("isCashRegisterViewOrders is restoring.");
            // The return values of these three calls are dropped. Each call still rewrites its
            // stored value as "1" or "0".
            restoreBoolConfigParameterEnableFromDB("CASH_REGISTER_VIEW_ORDERS_ENABLE");
            log.info("isCashRegisterCancelOrder is restoring.");
            restoreBoolConfigParameterEnableFromDB("CASH_REGISTER_CANCEL_ORDER_ENABLE");
            log.info("isCashRegisterModifyOrder is restoring.");
            restoreBoolConfigParameterEnableFromDB("CASH_REGISTER_MODIFY_ORDER_ENABLE");
            log.info("isEnableSMSFeature is restoring.");
            // These flags are stored as "true" or "false" and default to false when missing or
            // unreadable. Each result goes into its own AppData field.
            AppData.isEnableSMSFeature = restoreBoolConfigParameterSmsFromDB("CONFIG_PARAM_SMS_OPTION_ALL");
            log.info("isEnableSMSFeature_rezervation is restoring.");
            AppData.isEnableSMSFeature_rezervation = restoreBoolConfigParameterSmsFromDB("CONFIG_PARAM_SMS_OPTION_REZERVATION");
            log.info("isEnableSMSFeature_employee is restoring.");
            AppData.isEnableSMSFeature_employee = restoreBoolConfigParameterSmsFromDB("CONFIG_PARAM_SMS_OPTION_EMPLOYEE");
            log.info("isEnableSMSFeature_payment is restoring.");
            AppData.isEnableSMSFeature_payment = restoreBoolConfigParameterSmsFromDB("CONFIG_PARAM_SMS_OPTION_PAYMENT");
            log.info("isEnableSMSFeature_service is restoring.");
            AppData.isEnableSMSFeature_service = restoreBoolConfigParameterSmsFromDB("CONFIG_PARAM_SMS_OPTION_SERVICE");
            log.info("isEnableSMSFeature_rezervation is restoring.");
            AppData.isEnableSMSFeature_detail = restoreBoolConfigParameterSmsFromDB("CONFIG_PARAM_SMS_OPTION_DETAIL");

            // REVIEW_STATE and NEXT_REVIEW_COUNT default to 0. These two reads have no inner
            // catch, so a stored non-number throws into the outer catch and ends initialize there.
            if(settingsService.getValue("REVIEW_STATE") == null) {
                AppData.reviewState = 0;
                settingsService.insertOrUpdate("REVIEW_STATE", String.valueOf(0));
            }
            else
                AppData.reviewState = Integer.parseInt(settingsService.getValue("REVIEW_STATE"));
            if(settingsService.getValue("NEXT_REVIEW_COUNT") == null) {
                AppData.nextreviewcount = 0;
                settingsService.insertOrUpdate("NEXT_REVIEW_COUNT", String.valueOf(0));
            }
            else
                AppData.nextreviewcount = Integer.parseInt(settingsService.getValue("NEXT_REVIEW_COUNT"));

            // When countryCode is missing and the network is connected, Util.AsyncTaskGetLang is
            // started with settingsService. Nothing here waits for it, so countryCode stays unset
            // for the rest of this run. When offline, nothing is started.
            try {
                if (settingsService.getValue("countryCode") != null)
                    AppData.countryCode = settingsService.getValue("countryCode");
                else {

                    ConnectivityManager connectivityManager = (ConnectivityManager) AppData.mainApplication.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                        Util.AsyncTaskGetLang asyncTaskGetLang = new Util.AsyncTaskGetLang(this, settingsService);
                        asyncTaskGetLang.execute();
                    }
                }
            }catch (Throwable e)
            {e.printStackTrace();}

            // The city check starts its own AsyncTaskGetLang when city is missing. On a first
            // start with a network, both this task and the country task may therefore run.
            try{
                if(settingsService.getValue("city") != null)
                    AppData.city = settingsService.getValue("city");
                else{
                    ConnectivityManager connectivityManager = (ConnectivityManager) AppData.mainApplication.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                        Util.AsyncTaskGetLang asyncTaskGetLang = new Util.AsyncTaskGetLang(this, settingsService);
                        asyncTaskGetLang.execute();
                    }
                }
            }catch (Throwable e)
            {e.printStackTrace();}

            // issupportsms is set to true when SmsUtil reports a SIM. This step never sets it to
            // false.
            if(SmsUtil.isSimAvailable(this)){
                AppData.issupportsms = true;
                log.info("issupportsms -> true");
            }

            // Default for a first start: without SIM support, option 1 when the locale's country
            // is TR and 2 otherwise. With a SIM, option 0 in both cases. The result is stored so
            // later starts read it directly.
            try{
                if(settingsService.getValue("CONFIG_PARAM_SMS_OPTION_SELECTED") != null)
                    AppData.selectedSmsOption = Integer.parseInt(settingsService.getValue("CONFIG_PARAM_SMS_OPTION_SELECTED"));
                else{
                    if(!AppData.issupportsms) {
                        if (Locale.getDefault().getCountry().equals("TR"))
                            AppData.selectedSmsOption = 1;
                        else
                            AppData.selectedSmsOption = 2;
                    }
                    else{
                        if(Locale.getDefault().getCountry().equals("TR"))
                            AppData.selectedSmsOption = 0;
                        else
                            AppData.selectedSmsOption = 0;
                    }
                    settingsService.insertOrUpdate("CONFIG_PARAM_SMS_OPTION_SELECTED", String.valueOf(AppData.selectedSmsOption));
                }
                log.info("rezervationNotifyTime is restoring.");
            }catch (Throwable e)
            {e.printStackTrace();}

            log.info("isCashRegisterModifyOrder is restoring.");
            // Unlike the three restore calls for order settings above, this result is kept, in
            // AppData.isServiceCountLimited.
            AppData.isServiceCountLimited = restoreBoolConfigParameterEnableFromDB("CASH_REGISTER_SERVICE_COUNT_LIMITED");

            log.info("isCashRegisterDiscount is restoring.");
            restoreBoolConfigParameterEnableFromDB("CASH_REGISTER_DISCOUNT_ENABLE");
            log.info("cashRegisterDiscountLevel is restoring.");
            // The maximum discount level is 5 when the setting is missing or is not a number.
            AppData.cashRegisterDiscountLevel = restoreConfigParameterFromDB();
            log.info("isImmerseModeEnable is restoring.");
            AppData.isImmerseModeEnable = restoreBoolConfigParameterFromDB();
            // The Bluetooth printer address and name become empty strings rather than null when
            // they are not stored.
            AppData.bluetoothprinterdiviceaddress = settingsService.getValue("CONFIG_PARAM_PRINTER_BLUETOOTH_ADD");
            if (AppData.bluetoothprinterdiviceaddress == null) {
                AppData.bluetoothprinterdiviceaddress = "";
            }
            AppData.bluetoothprinterdiviceName = settingsService.getValue("CONFIG_PARAM_PRINTER_BLUETOOTH_NAME");
            if (AppData.bluetoothprinterdiviceName == null) {
                AppData.bluetoothprinterdiviceName = "";
            }
            // The USB ids are set only when they are stored. Otherwise AppData keeps the values it
            // already had.
            if(settingsService.getValue("usbProductId") != null)
                AppData.usbProductId =  Integer.parseInt(settingsService.getValue("usbProductId"));
            if(settingsService.getValue("usbVendorId") != null)
                AppData.usbVendorId =  Integer.parseInt(settingsService.getValue("usbVendorId"));

            try{
                if (settingsService.getValue("CONFIG_PARAM_REZERVATION_NOTIFY_TIME") != null)
                    AppData.rezervationNotifyTime = Integer.parseInt(settingsService.getValue("CONFIG_PARAM_REZERVATION_NOTIFY_TIME"));
                else {
                    // The default notify time is 3600*1000 = 3,600,000 ms, which is one hour. It
                    // is stored so later starts read it.
                    AppData.rezervationNotifyTime = 3600*1000;
                    settingsService.insertOrUpdate("CONFIG_PARAM_REZERVATION_NOTIFY_TIME", String.valueOf(AppData.rezervationNotifyTime));
                }
                log.info("rezervationNotifyTime is restoring.");
            }catch (Throwable e)
            {e.printStackTrace();}
            log.info("isEnableRezervationNotify is restoring.");
            AppData.isEnableRezervationNotify= restoreBoolConfigParameterSmsFromDB("CONFIG_PARAM_REZERVATION_NOTIFY");
            // The largest meal and service order ids are copied into settings on every initialize.
            // ORDER_PRODUCT_ID and ORDER_SERVICE_ID therefore follow the database, whatever was
            // stored in them before.
            int orderuid = orderService.getMaxOrderMealId();
            settingsService.insertOrUpdate("ORDER_PRODUCT_ID", String.valueOf(orderuid));

            orderuid = orderService.getMaxOrderServiceId();
            settingsService.insertOrUpdate("ORDER_SERVICE_ID", String.valueOf(orderuid));

            log.info("isCashRegisterSMS is restoring.");
            restoreBoolConfigParameterSmsFromDB("CASH_REGISTER_SMS");

            // Caller id defaults to off. The value read here decides below whether
            // CallPopupService is started.
            AppData.isCallerIdOpen = restoreBoolConfigParameterSmsFromDB("CONFIG_PARAM_CALLERID");

            log.info("isCashRegisterSMSVerification is restoring.");
            try {
                if (settingsService.getValue("CASH_REGISTER_SMS_VERIFIED") != null)
                    AppData.isCashRegisterSMSVerified = Boolean.parseBoolean(settingsService.getValue("CASH_REGISTER_SMS_VERIFIED"));
                else {
                    AppData.isCashRegisterSMSVerified = false;
                    settingsService.insertOrUpdate("CASH_REGISTER_SMS_VERIFIED", String.valueOf(false));
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // Payment types default to enabled, stored as "true", when missing or unreadable. The
            // ticket value is rewritten but its result is not kept.
            AppData.isCashEnable = restoreBoolConfigParameterPaymentTypeFromDB("CONFIG_PARAM_CASH_PAYMENT_ENABLE");
            AppData.isCreditCardEnable = restoreBoolConfigParameterPaymentTypeFromDB("CONFIG_PARAM_CREDITCARD_PAYMENT_ENABLE");
            restoreBoolConfigParameterPaymentTypeFromDB("CONFIG_PARAM_TICKET_PAYMENT_ENABLE");
        // The adesyon flag comes from the settings SharedPreferences file, not from
        // settingsService, and defaults to false.
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("settings", MODE_PRIVATE);
        AppData.isPrintAdesyon = sharedPreferences.getBoolean("switch_adesyon", false);
        setTutorialDB();
        // With caller id on, CallPopupService is started on every initialize and callReceiverState
        // is set. With it off, only the flag is cleared; this code stops no service.
        if (AppData.isCallerIdOpen)
        {
            Context context = getApplicationContext();
            startService(new Intent(context, CallPopupService.class));
            AppData.callReceiverState = true;
        }
        else
            AppData.callReceiverState = false;

        // Immerse mode is applied to the root of the content view only when the stored flag is 1.
        if (AppData.isImmerseModeEnable) {
            View decorView = findViewById(android.R.id.content).getRootView();
            GuiUtil.enableImmerseMode(decorView);
        }
        try{
            if(settingsService.getValue("GOOGLE_ACCOUNT") != null) {
                AppData.googleAccount = settingsService.getValue("GOOGLE_ACCOUNT");
                log.info("LoginActivity -> GOOGLE_ACCOUNT-> getValue ->"+AppData.googleAccount);
            }
            else{
                // A missing account is stored as the four-letter text null, not as a null value,
                // so the next read gets a non-null string.
                AppData.googleAccount = "null";
                settingsService.insertOrUpdate("GOOGLE_ACCOUNT", AppData.googleAccount);
                log.info("LoginActivity -> GOOGLE_ACCOUNT-> insertOrUpdate ->"+ AppData.googleAccount);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        try {
            // Currency code and symbol are read together. When the code is missing, both come from
            // the default locale's Currency, with en_US as the fallback when the locale has no
            // currency, and both are stored.
            String currencyCode = settingsService.getValue("currencyCode");
            if (currencyCode != null) {
                AppData.currencyCode = settingsService.getValue("currencyCode");
                AppData.symbollocale = settingsService.getValue("symbollocale");
            }
            else {
                //get currency
                try{
                    AppData.currencylocale = Currency.getInstance(Locale.getDefault());
                }catch (NullPointerException | IllegalArgumentException e){
                    AppData.currencylocale = Currency.getInstance(new Locale("en","US"));
                }
                AppData.symbollocale = AppData.currencylocale.getSymbol();
                AppData.currencyCode = AppData.currencylocale.getCurrencyCode();
                currencyCode = AppData.currencyCode;
                settingsService.insertOrUpdate("currencyCode", currencyCode);
                settingsService.insertOrUpdate("symbollocale", AppData.symbollocale);
            }
        }catch (Throwable e) {
            e.printStackTrace();
        }
        // Refreshes AppData.localIPAddress on every initialize. dispath's log line and the bodies
        // built by sendEmail read it.
        setLocalIpAddress();
        String ip = settingsService.getValue("LAST_SERVER_IP");
        ArrayList<String> namess = new ArrayList<>();
        // Rebuilds the filtered list the same way fillUserNames does, so an index in namess
        // matches a carousel page.
        List<User> userList = userService.getUserList();
        Iterator<User> iter = userList.iterator();

        if (BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription()) ||
                BuildConfig.FLAVOR.equals(Constants.FlavorType.SERVICEPOS.getDescription())) {
            while (iter.hasNext()) {
                User u = iter.next();
                if (u.getRoleCode() == Constants.RoleCode.KITCHEN.getDescription() || u.getRoleCode() == Constants.RoleCode.ADMIN.getDescription())
                    iter.remove();
            }
        }
        else {
            if (AppData.isServiceEnable.equals("false")) {
                while (iter.hasNext()) {
                    User u = iter.next();
                    if (u.getRoleCode() == Constants.RoleCode.KITCHEN.getDescription() || u.getRoleCode() == Constants.RoleCode.SERVICE.getDescription())
                        iter.remove();
                }
            }
            else {
                while (iter.hasNext()) {
                    User u = iter.next();
                    if (u.getRoleCode() == Constants.RoleCode.KITCHEN.getDescription())
                        iter.remove();
                }
            }
        }
        for (User user : userList) {
            namess.add(user.getUsername());
        }
        // Moves the carousel to the position of the selected name. A name that is not found falls
        // back to page 0. For example, names a, b, c with selection b give index 1.
        if(selectedUserName != null){
            int indis = 0;
            for(int i=0; i<namess.size(); i++){
                if(namess.get(i).equals(selectedUserName)) {
                    indis = i;
                    break;
                }
            }
            carouselPicker.setCurrentItem(indis);
            user = userService.getUser(selectedUserName);
        }
        else {
            // With no selection, the first listed user becomes the selection. An empty list makes
            // get(0) throw, and the outer catch logs and reports it; the settings above have
            // already been loaded by then.
            user = userService.getUser(namess.get(0));
            selectedUserName = namess.get(0);
        }

            // Clears any target left over, for example from the help menu, so dispath starts
            // nothing until setRoleAndIntent chooses again.
            intent = null;
        }catch(Throwable e){
            log.error("initialize error. "+ Util.getErrorAndShowMsg(e, this));
        }
    }

    /**
     * Walks every network interface and keeps the last site-local IPv4 address it meets, in
     * enumeration order. The assignment after the loop sets the final value, which replaces
     * anything stored during the wlan0 check. With no site-local IPv4 address the result is null.
     */
    public final void setLocalIpAddress() {
        String ipv4 = null;
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (inetAddress instanceof Inet4Address) {
                        if (inetAddress.isSiteLocalAddress()) {
                            ipv4 = inetAddress.getHostAddress();
                        }
                        if (intf.getName().contains("wlan0")) {
                            AppData.localIPAddress = ipv4;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // A failure partway through the walk still stores whatever address was found before
            // it.
            log.error("getIpAddress error. " + e.getMessage());
        }
        AppData.localIPAddress =ipv4;
        log.info("LoginActivity-> setLocalIpAddress->"+AppData.localIPAddress);
    }

    /**
     * Reads a flag stored as "1" or "0" and writes it back in the same form. Missing text, or any
     * other text such as "yes", becomes "1" and returns true. When settingsService throws, the
     * initial true is returned.
     */
    public final boolean restoreBoolConfigParameterEnableFromDB(String cnfStr){
        boolean isEnable = true;
        try {
            String temp = settingsService.getValue(cnfStr);
            if(temp == null)
            {
                isEnable = true;
                settingsService.insertOrUpdate(cnfStr, "1");
                log.info("Param is NULL so set to DEFAULT (" + isEnable + ")");
            }
            else
            {
                if(temp.equals("1")){
                    isEnable = true;
                    settingsService.insertOrUpdate(cnfStr, "1");
                }
                else if(temp.equals("0"))
                {
                    isEnable = false;
                    settingsService.insertOrUpdate(cnfStr, "0");
                }
                else {
                    isEnable = true;
                    settingsService.insertOrUpdate(cnfStr, "1");
                    log.info("Param is UNKNOWN set to DEFAULT (" + isEnable + ")");
                }
                log.info("Param("+isEnable+") restored form DB");
            }
        } catch(Throwable e) {
            log.error("Initialize error. " + Util.getErrorAndShowMsg(e, this));
        }
        return isEnable;
    }

    /**
     * Same scheme with "true" and "false", defaulting to false. The comparison is case-sensitive,
     * so "TRUE" counts as unknown: it returns false and is rewritten as "false".
     */
    public final boolean restoreBoolConfigParameterSmsFromDB(String cnfStr){
        boolean isEnable = false;
        try {
            String temp = settingsService.getValue(cnfStr);
            if(temp == null)
            {
                isEnable = false;
                settingsService.insertOrUpdate(cnfStr, "false");
                log.info("Param is NULL so set to DEFAULT (" + isEnable + ")");
            }
            else
            {
                if(temp.equals("true")){
                    isEnable = true;
                    settingsService.insertOrUpdate(cnfStr, "true");
                }
                else if(temp.equals("false"))
                {
                    isEnable = false;
                    settingsService.insertOrUpdate(cnfStr, "false");
                }
                else {
                    isEnable = false;
                    settingsService.insertOrUpdate(cnfStr, "false");
                    log.info("Param is UNKNOWN set to DEFAULT (" + isEnable + ")");
                }
                log.info("Param("+isEnable+") restored form DB");
            }
        } catch(Throwable e) {
            log.error("Initialize error. " + Util.getErrorAndShowMsg(e, this));
        }
        return isEnable;
    }

    /**
     * Fixed to the immerse-mode key. Known values "1" and "0" are not rewritten, unlike in the
     * other readers. Missing or unknown text is stored as "0" and returns false.
     */
    public final boolean restoreBoolConfigParameterFromDB(){
        boolean isEnable = false;
        try {
            String temp = settingsService.getValue("CONFIG_PARAM_IMMERSE_MODE_ENABLE");
            if(temp == null)
            {
                isEnable = false;
                settingsService.insertOrUpdate("CONFIG_PARAM_IMMERSE_MODE_ENABLE", "0");
                log.info("Param is NULL so set to DEFAULT (" + isEnable + ")");
            }
            else
            {
                if(temp.equals("1"))
                    isEnable = true;
                else if(temp.equals("0"))
                    isEnable = false;
                else {
                    isEnable = false;
                    settingsService.insertOrUpdate("CONFIG_PARAM_IMMERSE_MODE_ENABLE", "0");
                    log.info("Param is UNKNOWN set to DEFAULT (" + isEnable + ")");
                }
                log.info("Param("+isEnable+") restored form DB");
            }
        } catch(Throwable e) {
            log.error("Initialize error. " + Util.getErrorAndShowMsg(e, this));
        }
        return isEnable;
    }

    /**
     * Uses "true" and "false" like the SMS reader, but the default is true. A missing, unknown or
     * unreadable value enables the payment type.
     */
    public final boolean restoreBoolConfigParameterPaymentTypeFromDB(String cnfStr){
        boolean isEnable = true;
        try {
            String temp = settingsService.getValue(cnfStr);
            if(temp == null)
            {
                isEnable = true;
                settingsService.insertOrUpdate(cnfStr, "true");
                log.info("Param is NULL so set to DEFAULT (" + isEnable + ")");
            }
            else
            {
                if(temp.equals("true")){
                    isEnable = true;
                    settingsService.insertOrUpdate(cnfStr, "true");
                }
                else if(temp.equals("false"))
                {
                    isEnable = false;
                    settingsService.insertOrUpdate(cnfStr, "false");
                }
                else {
                    isEnable = true;
                    settingsService.insertOrUpdate(cnfStr, "true");
                    log.info("Param is UNKNOWN set to DEFAULT (" + isEnable + ")");
                }
                log.info("Param("+isEnable+") restored form DB");
            }
        } catch(Throwable e) {
            log.error("Initialize error. " + Util.getErrorAndShowMsg(e, this));
        }
        return isEnable;
    }

    /**
     * Reads the maximum discount level. For example, "12" returns 12. A missing value stores "5"
     * and returns 5. A value such as "abc" makes parseInt throw, which is caught; 5 is returned
     * and nothing is stored.
     */
    public final int restoreConfigParameterFromDB(){
        int returnvalue = 5;
        try {
            String temp = settingsService.getValue("CASH_REGISTER_MAX_DISCOUNT_LEVEL");
            if(temp == null)
            {
                settingsService.insertOrUpdate("CASH_REGISTER_MAX_DISCOUNT_LEVEL", Integer.toString(returnvalue));
                log.info("Param is NULL, set to DEFAULT (" + returnvalue + ")");
            }
            else
            {
                returnvalue = Integer.parseInt(temp);
                log.info("Param("+returnvalue+") restored form DB");
            }
        } catch(Throwable e) {
            log.error("Initialize error. " + Util.getErrorAndShowMsg(e, this));
        }
        return returnvalue;
    }
    /**
     * The tutorial flag is kept as a string. It defaults to "true" and is stored on the first
     * start.
     */
    public final void setTutorialDB() {
        try {
            if (settingsService.getValue("CASH_TUTORIAL") != null)
                AppData.isCashTutorial = settingsService.getValue("CASH_TUTORIAL");
            else {
                AppData.isCashTutorial = "true";
                settingsService.insertOrUpdate("CASH_TUTORIAL", AppData.isCashTutorial);
            }
            log.info("LoginActivity -> CASH_TUTORIAL isCashTutorial ->"+AppData.isCashTutorial);
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignores a tap that comes within 2000 ms of the last accepted one. With taps at 10,000 and
     * 11,500 ms elapsed, the second returns at once and does not move lastClickTime, so a tap at
     * 12,100 ms is accepted.
     */
    public void login(View view) {
        if ((SystemClock.elapsedRealtime() - lastClickTime) < 2000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        log.debug("login start");
        log.info("LoginActivity-> Login Start");
        try {
            // Looks the selected user up again, so changes to the user record since the last page
            // change are taken into account. A disabled user, with enabled equal to 0, gets an
            // alert and stays on this screen.
            user = userService.getUser(selectedUserName);
            if(user != null) {
                if (user.enabled==0) {
                    GuiUtil.showAlert(this, getString(R.string.ErrorLogin2), false);
                    return ;
                }
                // Users without a password log in with no check. The field is cleared and the rows
                // are hidden before the role is set.
                if (user.getPassword().equals("")) {
                    llPassword1.setVisibility(View.INVISIBLE);
                    llRemember.setVisibility(View.INVISIBLE);
                    editText_password.setHint(getString(R.string.Hint_Password));
                    editText_password.setText("");
                    chkShowPassword.setChecked(true);
                    chkShowPassword.setVisibility(View.VISIBLE);
                    setRoleAndIntent();
                } else {
                    llPassword1.setVisibility(View.VISIBLE);
                    llRemember.setVisibility(View.VISIBLE);
                    //check password
                    String password = editText_password.getText().toString();
                    // The typed text is hashed with SHA-256 and AppData.salt and compared with the
                    // stored hash. A mismatch shows an alert and leaves intent unchanged.
                    if (!user.getPassword().equals(SecurityUtil.getHash(password, "SHA-256", AppData.salt))) {
                        GuiUtil.showAlert(this, getString(R.string.About_ErrorPassword), false);
                        return ;
                    }
                    setRoleAndIntent();
                }
            }
            // Also runs when no user was found. dispath acts only when intent is non-null.
            dispath();
        }
        catch (Throwable e) {
            log.error("login error. "+ Util.getErrorAndShowMsg(e, this));
        }
    }

    @Override
    public void onBackPressed() {
        //back navigation is disabled on the login screen
        return;
    }

    /**
     * Maps the role code to the next screen and to AppData.role: cash register, service manager or
     * admin. A code that matches none of the three leaves both unchanged. The role description is
     * then saved as lastUserRole in the settings SharedPreferences using apply, which writes in
     * the background.
     */
    public final void setRoleAndIntent() {
        if (user.getRoleCode() == Constants.RoleCode.CASH_REGISTER.getDescription()) {
            intent = new Intent(this, CashRegisterActivity.class);
            AppData.role = Constants.Role.CASH_REGISTER;
        } else if (user.getRoleCode() == Constants.RoleCode.SERVICE.getDescription()) {
            intent = new Intent(this, ServiceManagerActivity.class);
            AppData.role = Constants.Role.SERVICE;
        }
        else if (user.getRoleCode() == Constants.RoleCode.ADMIN.getDescription()) {
            intent = new Intent(this, AdminActivity.class);
            AppData.role = Constants.Role.ADMIN;
        }
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("settings", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("lastUserRole", AppData.role.getDescription());
        editor.apply();
        log.info("LoginActivity-> UserRole->"+ AppData.role);
    }

    /**
     * Saves the remember choice, the password and the last user name, sets AppData.user, and then
     * starts the screen that setRoleAndIntent chose. It does nothing while intent is null.
     */
    public final void dispath() {
        log.info("LoginActivity-> dispath Started");
        try {
            if (intent != null) {
                log.info("Login başarılı (v1.5 "+user.getUsername()+"/"+user.getRole()+" "+ AppData.localIPAddress + ")");
                // The remember flag goes to settingsService under the bare user name, which
                // initialize, changeUser and the lifecycle methods read. A second copy goes to
                // preferenceService under remember_ followed by the name.
                if (chkRemember.isChecked()){
                    if(selectedUserName != null)
                        settingsService.insertOrUpdate(selectedUserName, "true");
                }
                else{
                    if(selectedUserName != null)
                        settingsService.insertOrUpdate(selectedUserName, "false");
                }
                preferenceService.put(this, "remember_"+selectedUserName, chkRemember.isChecked()?"true":"false", null);
                // The field text is stored with AppData.secKey only when remember is checked; an
                // unchecked box removes any password stored earlier. initialize and changeUser read
                // it back only when the settings flag for that name is "true".
                preferenceService.put(this, selectedUserName, chkRemember.isChecked() ? editText_password.getText().toString() : null, AppData.secKey);
                AppData.user = user;
                // LAST_USERNAME lets the next fillUserNames preselect this user.
                settingsService.insertOrUpdate("LAST_USERNAME", AppData.user.getUsername());
                // Only the three known role codes start the intent. Any other role still has
                // AppData.user and LAST_USERNAME recorded, but stays on this screen.
                if (user.getRoleCode() == Constants.RoleCode.ADMIN.getDescription()){
                    startActivity(intent);
                }
                else if(user.getRoleCode() == Constants.RoleCode.CASH_REGISTER.getDescription()){
                    startActivity(intent);
                }
                else if(user.getRoleCode() == Constants.RoleCode.SERVICE.getDescription()){
                    startActivity(intent);
                }
            }
        } catch (Throwable e) {
            log.error("dispath error. " + Util.getErrorAndShowMsg(e, this));
        }
    }

    /**
     * Sets up the screen in a fixed order: thread policy, services, screen size and orientation,
     * layout for the flavor, view references and listeners, logging and database helper, and then
     * background services, billing and the trial check. The services must be assigned before any
     * settings read, and the layout must be set before any findViewById.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Allows disk and network work on the main thread. The settings reads, database calls and
        // interface walk in this class all run there.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        super.onCreate(savedInstanceState);

        // Throws NullPointerException at once if the application has no component, before any
        // service is used.
        AppComponent appComponent = AppData.mainApplication.component;
        Objects.requireNonNull(appComponent);
        settingsService = appComponent.getSettingsService();
        orderService = appComponent.getOrderService();
        service = appComponent.getRestaurantDataService();
        userService = appComponent.getUserService();
        preferenceService = appComponent.getPreferenceService();
        playStoreHistoryService = appComponent.getPlayStoreHistoryService();
        paymentService = appComponent.getPaymentService();

        // Diagonal in inches from real pixels and dpi. For example, 1920x1200 pixels at 240 dpi on
        // both axes gives 8 by 5 inches, sqrt(64 + 25) = 9.43, so landscape and the big layouts
        // are used.
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        float dpiX = dm.xdpi;
        float dpiY = dm.ydpi;
        double widthInchesSquared = Math.pow(((double) screenWidth/dpiX),2);
        double heightInchesSquared = Math.pow(((double) screenHeight/dpiY),2);
        double inches = Math.sqrt(widthInchesSquared + heightInchesSquared);
        AppData.screenSize = inches;
        //instead of DEFAULT_ORIENTATION method
        if(AppData.screenSize < 9.0)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // The newest instance is kept statically for getInstance(). A later LoginActivity replaces
        // it, and onDestroy clears it.
        mInstance = this;
        // Points getStringResources at this activity's resources from now on.
        res = getResources();

        // Each flavor test compares this build's flavor, BuildConfig.FLAVOR, with a FlavorType description.
        // Only the branches whose description matches run, and they are the same on every launch
        // of this build.
        if (BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX.getDescription()) ||
            BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription())) {
            if (AppData.screenSize < 9.0) {
                setContentView(R.layout.activity_login_galnerex_tablet);
            } else {
                setContentView(R.layout.activity_login_galnerex);
            }
        }
        else if (BuildConfig.FLAVOR.equals(Constants.FlavorType.CAREPOS.getDescription())){
            if (AppData.screenSize < 9.0) {
                setContentView(R.layout.activity_login_carepos_tablet);
            } else{
                setContentView(R.layout.activity_login_carepos);
            }
        }
        else if (BuildConfig.FLAVOR.equals(Constants.FlavorType.SERVICEPOS.getDescription())){
            if (AppData.screenSize < 9.0) {
                setContentView(R.layout.activity_login_servicepos_tablet);
            } else{
                setContentView(R.layout.activity_login_servicepos);
            }
        }
        else if (BuildConfig.FLAVOR.equals(Constants.FlavorType.TAILORPOS.getDescription())){
            if (AppData.screenSize < 9.0) {
                setContentView(R.layout.activity_login_tailorpos_tablet);
            } else{
                setContentView(R.layout.activity_login_tailorpos);
            }
        }
        if (getActionBar() != null)
            getActionBar().hide();
        // The overflow icon is tinted with the login text color. setSupportActionBar makes this
        // toolbar host the menu that onCreateOptionsMenu inflates.
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.showOverflowMenu();
        toolbar.setTitleTextColor(getResources().getColor(R.color.White));
        Drawable drawable = toolbar.getOverflowIcon();
        drawable.setColorFilter(getResources().getColor(R.color.login_text_color), PorterDuff.Mode.SRC_ATOP);
        setSupportActionBar(toolbar);

        llRemember = findViewById(R.id.llRemember);
        carouselPicker = findViewById(R.id.mixCarousel);

        editText_password = findViewById(R.id.editText_password);
        tvVersion = findViewById(R.id.tvVersion);
        llPassword1 = findViewById(R.id.llPassword1);
        btnLogin = findViewById(R.id.btnLogin);
        chkRemember = findViewById(R.id.chkRemember);
        chkShowPassword = findViewById(R.id.chkShowPassword);
        imgRepos =  findViewById(R.id.imgrepos);
        //get currency
        try{
            // The fallback here is tr_TR, while initialize falls back to en_US for the stored
            // currency. Only initialize's choice is saved to settings.
            AppData.currencylocale = Currency.getInstance(Locale.getDefault());
        }catch (NullPointerException | IllegalArgumentException e){
            AppData.currencylocale = Currency.getInstance(new Locale("tr","TR"));
        }
        AppData.typeface = ResourcesCompat.getFont(this, R.font.gothambold);
        // The observer list is cleared before this instance is added, so only the newest
        // LoginActivity receives onDataChanged. onDestroy removes it again.
        AppData.mCarouselObserver.clear();
        AppData.mCarouselObserver.add(this);
        // The version label is fixed text; AboutDialog and dispath's log line use the same
        // version.
        tvVersion.setText("v1.5");
        // Checked shows the password as plain text and unchecked masks it. initialize, changeUser
        // and the lifecycle methods switch the field by setting this box.
        chkShowPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    editText_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    editText_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }

        });
        // Logs the screen and content heights once after the first layout pass and then removes
        // itself. The JELLY_BEAN check picks the removal method that exists on the running API
        // level.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }else {
                            //noinspection deprecation
                            getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                        Rect r = new Rect();
                        View view = getWindow().getDecorView().findViewById(android.R.id.content);
                        DisplayMetrics metrics = view.getContext().getResources().getDisplayMetrics();
                        log.info(" "+metrics.heightPixels+" "+view.getHeight()+" "+metrics.heightPixels+" "+r.height());
                    }
                });

        // From API 23, missing runtime permissions open PermissionUtil and finish this activity;
        // onCreate still runs to its end after finish. When permissions are granted, and below API
        // 23, logback is reset and reconfigured and the database helper is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if(!PermissionUtil.hasPermissions(getApplicationContext())){
                Intent intentPermission = new Intent(getApplicationContext(), PermissionUtil.class);
                startActivity(intentPermission);
                finish();
            }
            else {
                //init and configure logger
                LoggerContext lc = (LoggerContext) LoggerFactory.getILoggerFactory();
                // reset drops the current logging configuration. EXT_FILES_DIR is set before
                // autoConfig, so a logback configuration file that uses that property as a
                // variable can resolve it.
                lc.reset();
                if (BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX.getDescription()) ||
                BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription())){
                    System.setProperty("EXT_FILES_DIR", Constants.DIRECTORY_MAIN);
                }
                else if (BuildConfig.FLAVOR.equals(Constants.FlavorType.CAREPOS.getDescription())){
                    System.setProperty("EXT_FILES_DIR", ConstantCarePos.DIRECTORY_MAIN);
                }
                else if (BuildConfig.FLAVOR.equals(Constants.FlavorType.SERVICEPOS.getDescription())){
                    System.setProperty("EXT_FILES_DIR", ConstantServicePos.DIRECTORY_MAIN);
                }
                else if (BuildConfig.FLAVOR.equals(Constants.FlavorType.TAILORPOS.getDescription())){
                    System.setProperty("EXT_FILES_DIR", ConstantTailorPos.DIRECTORY_MAIN);
                }

                // A configuration error is printed and logging continues unconfigured after the
                // reset.
                ContextInitializer configurator = new ContextInitializer(lc);
                try {
                    configurator.autoConfig();
                } catch (JoranException e) {
                    e.printStackTrace();
                }
                String databaseName = getDatabaseName();
                AppData.dbHelper = new DatabaseHelper(this, databaseName);

                if (BuildConfig.FLAVOR.equals(Constants.FlavorType.SERVICEPOS.getDescription())){
                    // Only the SERVICEPOS flavor asks the first-start question, and only while
                    // both the in-memory and the stored flag are "false". A missing setting is
                    // stored as "false" first.
                    if(AppData.isInitDataAsked.equals("false")){
                        String isInitDataAsked = settingsService.getValue("isInitDataAsked");
                        if (isInitDataAsked != null)
                            AppData.isInitDataAsked = settingsService.getValue("isInitDataAsked");
                        else {
                            AppData.isInitDataAsked = "false";
                            settingsService.insertOrUpdate("isInitDataAsked", AppData.isInitDataAsked);
                        }
                        if(AppData.isInitDataAsked.equals("false")) {
                            AskForInitData();
                        }

                    }
                }

            }
        }
        else {
            //init and configure logger
            LoggerContext lc = (LoggerContext) LoggerFactory.getILoggerFactory();
            lc.reset();
            if (BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX.getDescription()) ||
                BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription())){
                System.setProperty("EXT_FILES_DIR", Constants.DIRECTORY_MAIN);
            }
            else if (BuildConfig.FLAVOR.equals(Constants.FlavorType.CAREPOS.getDescription())){
                System.setProperty("EXT_FILES_DIR", ConstantCarePos.DIRECTORY_MAIN);
            }
            else if (BuildConfig.FLAVOR.equals(Constants.FlavorType.SERVICEPOS.getDescription())){
                System.setProperty("EXT_FILES_DIR", ConstantServicePos.DIRECTORY_MAIN);
            }
            else if (BuildConfig.FLAVOR.equals(Constants.FlavorType.TAILORPOS.getDescription())){
                System.setProperty("EXT_FILES_DIR", ConstantTailorPos.DIRECTORY_MAIN);
            }
            ContextInitializer configurator = new ContextInitializer(lc);
            try {
                configurator.autoConfig();
            } catch (JoranException e) {
                e.printStackTrace();
            }
            String databaseName = getDatabaseName();
            AppData.dbHelper = new DatabaseHelper(this, databaseName);

            if (BuildConfig.FLAVOR.equals(Constants.FlavorType.SERVICEPOS.getDescription())){
                if(AppData.isInitDataAsked.equals("false")){
                    String isInitDataAsked = settingsService.getValue("isInitDataAsked");
                    if (isInitDataAsked != null)
                        AppData.isInitDataAsked = settingsService.getValue("isInitDataAsked");
                    else {
                        AppData.isInitDataAsked = "false";
                        settingsService.insertOrUpdate("isInitDataAsked", AppData.isInitDataAsked);
                    }
                    if(AppData.isInitDataAsked.equals("false")) {
                        AskForInitData();
                    }
                }
            }
        }

        // Runs on every path, including the one that called finish, so AppData.dbHelper gets a
        // fresh helper for the flavor's database on each creation.
        String databaseName = getDatabaseName();
        AppData.dbHelper = new DatabaseHelper(this, databaseName);

        // GALNEREX_PLAYSTORE is not in this list, so that flavor keeps whatever
        // AppData.isServiceEnable already holds. The user filters call equals on it and need it
        // non-null.
        if (BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX.getDescription()) ||
            BuildConfig.FLAVOR.equals(Constants.FlavorType.CAREPOS.getDescription()) ||
            BuildConfig.FLAVOR.equals(Constants.FlavorType.SERVICEPOS.getDescription()) ||
            BuildConfig.FLAVOR.equals(Constants.FlavorType.TAILORPOS.getDescription())){
            // A missing IS_SERVICE_ENABLE is stored as "false". The user filters treat exactly
            // "false" as the signal to hide service users; any other text keeps them.
            try {
                String enable = settingsService.getValue("IS_SERVICE_ENABLE");
                if (enable != null)
                    AppData.isServiceEnable = settingsService.getValue("IS_SERVICE_ENABLE");
                else {
                    AppData.isServiceEnable = "false";
                    settingsService.insertOrUpdate("IS_SERVICE_ENABLE", AppData.isServiceEnable);
                }
            } catch(Throwable e) {
                e.printStackTrace();
            }
        }
        // A long press on the logo opens the about dialog. Returning false leaves the long press
        // unconsumed.
        imgRepos.setOnLongClickListener(new View.OnLongClickListener(){
            @Override
            public boolean onLongClick(View v){
                AboutDialog();
                return false;
            }
        });
        try {
            // On a recreation, selectedUserName still holds the static value from before, so the
            // remember box and rows reflect that user before initialize runs in onStart. On a
            // first launch the name is null and this block is skipped.
            if (selectedUserName != null) {
                String remember = settingsService.getValue(selectedUserName);
                if(remember != null){
                    if (remember.equals("true")){
                        chkRemember.setChecked(true);
                        editText_password.setSelection(editText_password.length());
                        chkShowPassword.setVisibility(View.INVISIBLE);
                        chkShowPassword.setChecked(false);
                    }
                }
                user = userService.getUser(selectedUserName);
                if(user != null) {
                    if (user.getPassword().equals("")) {
                        llPassword1.setVisibility(View.INVISIBLE);
                        llRemember.setVisibility(View.INVISIBLE);
                    } else {
                        llPassword1.setVisibility(View.VISIBLE);
                        llRemember.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    llPassword1.setVisibility(View.INVISIBLE);
                    llRemember.setVisibility(View.INVISIBLE);
                }
            }
        }catch (Throwable e) {
            e.printStackTrace();
        }
        try{
            // Maps the new page to a user by rebuilding the filtered list the same way
            // fillUserNames does. The two filters must stay identical, or a page would select a
            // different user. A position past the end of the list throws and is only printed.
            carouselPicker.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    try {
                        List<User> userList = userService.getUserList();
                        Iterator<User> iter = userList.iterator();
                        if (BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription()) ||
                                BuildConfig.FLAVOR.equals(Constants.FlavorType.SERVICEPOS.getDescription())) {
                            while (iter.hasNext()) {
                                User u = iter.next();
                                if (u.getRoleCode() == Constants.RoleCode.KITCHEN.getDescription() || u.getRoleCode() == Constants.RoleCode.ADMIN.getDescription())
                                    iter.remove();
                            }
                        }
                        else {
                            if (AppData.isServiceEnable.equals("false")) {
                                while (iter.hasNext()) {
                                    User u = iter.next();
                                    if (u.getRoleCode() == Constants.RoleCode.KITCHEN.getDescription() || u.getRoleCode() == Constants.RoleCode.SERVICE.getDescription())
                                        iter.remove();
                                }
                            }
                            else {
                                while (iter.hasNext()) {
                                    User u = iter.next();
                                    if (u.getRoleCode() == Constants.RoleCode.KITCHEN.getDescription())
                                        iter.remove();
                                }
                            }
                        }
                        List<String> namess = new ArrayList<>();
                        for (User user : userList) {
                            namess.add(user.getUsername());
                        }
                        String[] names = namess.toArray(new String[namess.size()]);
                        // The name at the page's position becomes the selection, and changeUser
                        // restores that user's remember state and password rows.
                        log.info("LoginActivity -> CarouselPicker-> OnPageSelected " + names[position]);
                        selectedUserName = names[position];
                        changeUser(names[position]);
                    }catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }catch (Throwable e){
            e.printStackTrace();
        }
        // Connectivity watching runs as JobIntentService work with job id 1 on API 26 and up, and
        // as a started service below that.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intentc = new Intent(LoginActivity.this, InternetConnectivityServiceJobIntent.class);
            InternetConnectivityServiceJobIntent.enqueueWork(LoginActivity.this, InternetConnectivityServiceJobIntent.class, 1, intentc);
        }
        else{
            Intent i = new Intent(this, InternetConnectivityService.class);
            startService(i);
        }
        // This block runs when the GALNEREX FlavorType description equals the literal servicepos;
        // the test does not look at BuildConfig.FLAVOR. When it passes, payment-expiry work is
        // scheduled with job id 2.
        if ("servicepos".equals(Constants.FlavorType.GALNEREX.getDescription())){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent intentp = new Intent(LoginActivity.this, PaymentExpireServiceJobIntent.class);
                PaymentExpireServiceJobIntent.enqueueWork(LoginActivity.this, PaymentExpireServiceJobIntent.class, 2, intentp);
            }
            else{
                Intent i = new Intent(this, PaymentExpireService.class);
                startService(i);
            }
        }
        // The same kind of test, against the GALNEREX_PLAYSTORE description. The billing client
        // here only logs purchase results and its connection state.
        if ("servicepos".equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription())) {
            mBillingClient = BillingClient.newBuilder(this).setListener((billingResult, purchases) -> {
                int responseCode = billingResult.getResponseCode();
                log.info("purchasesUpdatedListener");
                if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                    log.info("User canceled.");
                } else if (responseCode != BillingClient.BillingResponseCode.OK) {
                    log.info("purchasesCubcript Failed");
                }
            }).enablePendingPurchases().build();

            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    log.info("onBillingSetupFinished");
                }
                @Override
                public void onBillingServiceDisconnected() {
                    log.info("onBillingServiceDisconnected");
                }
            });
            // The trial check applies only when the last order id is above 1000. A purchase record
            // with purchasedStatus 1, or SUBSCRIBERS_PLAYSTORE stored as "true", counts as bought.
            // The setting also clears the stored expiry and alert dates.
            boolean isPurchased = false;
            try {
                long totalCount = settingsService.getLastOrderId();
                if(1000 < totalCount){
                    @SuppressLint("SimpleDateFormat") DateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                    List<PlayStoreHistory> playStoreHistoryList = playStoreHistoryService.getPlayStoreHistoryList();
                    for(int i=0; i<playStoreHistoryList.size(); i++) {
                        PlayStoreHistory temp = playStoreHistoryList.get(i);
                        if(temp.purchasedStatus == 1) {
                            isPurchased = true;
                            break;
                        }
                    }

                    if (settingsService.getValue("SUBSCRIBERS_PLAYSTORE").equals("true")) {
                        isPurchased = true;
                        AppData.expireDate = null;
                        settingsService.insertOrUpdate("EXPIRE_DATE", null);
                        AppData.lastAlertDate = null;
                        settingsService.insertOrUpdate("ALERT_DATE", null);
                    }

                    // Not bought and no expiry yet: the expiry becomes the time from
                    // PaymentExpireService.getTrueTime plus 5 days. It is stored in the yyyy/MM/dd
                    // HH:mm:ss form that onStart parses.
                    if (!isPurchased) {
                        if (AppData.expireDate == null) {
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(PaymentExpireService.getTrueTime());
                            cal.add(Calendar.DATE, 5);
                            AppData.expireDate = cal.getTime();
                            settingsService.insertOrUpdate("EXPIRE_DATE", sdf.format(AppData.expireDate));
                        }
                        // Days are compared as yyyyMMdd strings, so any two moments on the same
                        // calendar day count as alerted today. A different day resets ISALERTED to
                        // false.
                        SimpleDateFormat alertdateFormat = new SimpleDateFormat("yyyyMMdd");
                        boolean isAlertedToday = false;
                        if (AppData.lastAlertDate != null) {
                            if (alertdateFormat.format(AppData.lastAlertDate).equals(alertdateFormat.format(PaymentExpireService.getTrueTime()))) {
                                isAlertedToday = true;
                            } else {
                                try {
                                    AppData.isAlerted = false;
                                    settingsService.insertOrUpdate("ISALERTED", String.valueOf(AppData.isAlerted));
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        if (AppData.expireDate != null) {
                            // While the expiry is still ahead, the market alert appears on the
                            // first qualifying start of a day. Once the expiry has passed, a start
                            // on a day that was already alerted can show it again while
                            // AppData.isAlerted is false. Each showing records the alert time.
                            if (!AppData.isAlerted) {
                                if (!isAlertedToday) {
                                    log.info("Expire_Date : " + sdf.format(AppData.expireDate));
                                    log.info("getTrueTime : " + sdf.format(PaymentExpireService.getTrueTime()));
                                    if (AppData.expireDate.after(PaymentExpireService.getTrueTime())) {
                                        try {
                                            AppData.lastAlertDate = PaymentExpireService.getTrueTime();
                                            settingsService.insertOrUpdate("ALERT_DATE", sdf.format(PaymentExpireService.getTrueTime()));
                                            AppData.isAlerted = true;
                                            settingsService.insertOrUpdate("ISALERTED", String.valueOf(true));
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                        showNavigateMarketAlert();
                                    }
                                } else {
                                    log.info("Expire_Date : " + sdf.format(AppData.expireDate));
                                    log.info("getTrueTime : " + sdf.format(PaymentExpireService.getTrueTime()));
                                    if (!AppData.expireDate.after(PaymentExpireService.getTrueTime())) {
                                        try {
                                            AppData.lastAlertDate = PaymentExpireService.getTrueTime();
                                            settingsService.insertOrUpdate("ALERT_DATE", sdf.format(PaymentExpireService.getTrueTime()));
                                            AppData.isAlerted = true;
                                            settingsService.insertOrUpdate("ISALERTED", String.valueOf(false));
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                        showNavigateMarketAlert();
                                    }
                                }
                            }
                        }
                    }
                }
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
        // RATED defaults to "false" and is kept as a string in AppData.isUserRate.
        try {
            String rated = settingsService.getValue("RATED");
            if (rated != null)
                AppData.isUserRate = settingsService.getValue("RATED");
            else {
                AppData.isUserRate = "false";
                settingsService.insertOrUpdate("RATED", AppData.isUserRate);
            }
            log.info("LoginActivity -> RATED isUserRate ->"+AppData.isUserRate);
        }
        catch (Throwable e) {
            e.printStackTrace();
        }

        log.info("im in login onCreate");
    }

    /**
     * Two-button dialog that needs AppData.expireDate to be non-null. With more than 0 whole days
     * left, it shows the count and a later button. At 0 days or past, for example with 23 hours
     * left, the later button is hidden, so the store button is the only way out of the
     * non-cancelable dialog.
     */
    public final void showNavigateMarketAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
        LayoutInflater inflater = this.getLayoutInflater();
        View dialoglayout;
        if (AppData.screenSize < 9.0) {
            dialoglayout = inflater.inflate(R.layout.dialog_2button, null);
        }else{
            dialoglayout = inflater.inflate(R.layout.dialog_2button_big, null);
        }
        alertDialog.setView(dialoglayout);
        TextView txtMessage = (TextView) dialoglayout.findViewById(R.id.txtMessage);
        Button buttonOk = (Button) dialoglayout.findViewById(R.id.confirm_button);
        Button buttonCancel = (Button)dialoglayout.findViewById(R.id.cancel_button);
        buttonOk.setText(getStringResources().getString(R.string.gosubpage));
        buttonCancel.setText(getStringResources().getString(R.string.votelater));
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        end.setTime(AppData.expireDate);
        long diff = end.getTimeInMillis() - start.getTimeInMillis();
        long days = diff / (24 * 60 * 60 * 1000); // Day is 24hour
        if(days > 0)
            txtMessage.setText(getStringResources().getString(R.string.ordersizealert1)
                    + ",\n\n" + getStringResources().getString(R.string.ordersizealert2) + " "+getStringResources().getString(R.string.ordersizealert3) + "\n\n"
                    + getStringResources().getString(R.string.ordersizealert4)+" "
                    +days+" "+getStringResources().getString(R.string.marketremain2));
        else {
            buttonCancel.setVisibility(View.INVISIBLE);
            txtMessage.setText(getStringResources().getString(R.string.ordersizealert1)
                    + ",\n\n" + getStringResources().getString(R.string.ordersizealert2) + " "+getStringResources().getString(R.string.ordersizealert3) + "\n\n"
                    + getStringResources().getString(R.string.ordersizealert5));
        }
        AlertDialog dialog = alertDialog.create();
        dialog.setCancelable(false);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }

        });
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                try {
                    // Opens the app's store listing through a market URI. If no app can handle it,
                    // a one-button dialog reports that the store was not found.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=com.servicepos"));
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(LoginActivity.this, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
                    LayoutInflater inflater1 = getLayoutInflater();
                    View dialoglayout1;
                    if (AppData.screenSize < 9.0) {
                        dialoglayout1 = inflater1.inflate(R.layout.dialog_1button, null);
                    }else{
                        dialoglayout1 = inflater1.inflate(R.layout.dialog_1button_big, null);
                    }
                    alertDialog1.setView(dialoglayout1);
                    TextView txtMessage1 = (TextView) dialoglayout1.findViewById(R.id.txtMessage);
                    Button buttonOk1 = (Button) dialoglayout1.findViewById(R.id.confirm_button);

                    buttonOk1.setText(getStringResources().getString(R.string.ok));
                    txtMessage1.setText(getStringResources().getString(R.string.marketnotfound));

                    AlertDialog dialog1 = alertDialog1.create();
                    dialog1.setCancelable(false);

                    buttonOk1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog1.dismiss();
                        }

                    });
                    dialog1.show();
                }
            }

        });
        dialog.show();
    }

    /**
     * Makes UserName the selection, then sets the password field, the show-password box and the
     * remember box from the stored remember flag and the user's password. The restore runs in two
     * passes, and the second pass decides the final state of the widgets. It is called from
     * onPageSelected, onDataChanged and onStart.
     */
    public final void changeUser( String UserName) {
        try {
            List<String> namess = new ArrayList<>();
            List<User> userList = userService.getUserList();
            Iterator<User> iter = userList.iterator();
            if (BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription()) ||
                BuildConfig.FLAVOR.equals(Constants.FlavorType.SERVICEPOS.getDescription())){
                while (iter.hasNext()) {
                    User u =iter.next();
                    if (u.getRoleCode() == Constants.RoleCode.KITCHEN.getDescription() || u.getRoleCode() == Constants.RoleCode.ADMIN.getDescription())
                        iter.remove();
                }
            }
            else {
                if(AppData.isServiceEnable.equals("false")){
                    while (iter.hasNext()) {
                        User u =iter.next();
                        if (u.getRoleCode() == Constants.RoleCode.KITCHEN.getDescription() || u.getRoleCode() == Constants.RoleCode.SERVICE.getDescription())
                            iter.remove();
                    }
                }
                else {
                    while (iter.hasNext()) {
                        User u =iter.next();
                        if (u.getRoleCode() == Constants.RoleCode.KITCHEN.getDescription())
                            iter.remove();
                    }
                }
            }
            for (User user : userList) {
                namess.add(user.getUsername());
            }
            try{
                editText_password.clearFocus();
                selectedUserName = UserName;
            }catch (Throwable e){
                e.printStackTrace();
            }
            // Login is enabled again on every change. Nothing in this class disables it.
            btnLogin.setEnabled(true);
            try{
                if (selectedUserName != null) {
                    String rememberValue = settingsService.getValue(selectedUserName);
                    if (rememberValue != null) {
                        if (rememberValue.equals("true")) {
                            chkRemember.setChecked(true);
                            User usertemp = userService.getUser(selectedUserName);
                            //password
                            if(usertemp != null) {
                                if (!usertemp.getPassword().equals(""))
                                    editText_password.setText(preferenceService.get(this, selectedUserName, AppData.secKey));
                            }
                            editText_password.setSelection(editText_password.length());
                            chkShowPassword.setVisibility(View.INVISIBLE);
                            chkShowPassword.setChecked(false);
                            //remember
                        } else {
                            chkRemember.setChecked(false);
                            editText_password.setText("");
                            chkShowPassword.setVisibility(View.VISIBLE);
                            chkShowPassword.setChecked(true);
                        }
                    }
                    else {
                        chkRemember.setChecked(false);
                        editText_password.setText("");
                        chkShowPassword.setVisibility(View.VISIBLE);
                        chkShowPassword.setChecked(true);
                    }
                }

                    // If no user matches, this pass stops at getPassword with an exception that
                    // the inner catch prints. The second pass below checks for null.
                    user = userService.getUser(UserName);
                    if (user.getPassword().equals("")) {
                        llPassword1.setVisibility(View.INVISIBLE);
                        llRemember.setVisibility(View.INVISIBLE);
                        editText_password.setText("");
                        editText_password.setHint(getString(R.string.Hint_Password));
                        chkRemember.setChecked(false);
                        chkShowPassword.setChecked(true);
                        chkShowPassword.setVisibility(View.VISIBLE);
                    } else {
                        llPassword1.setVisibility(View.VISIBLE);
                        llRemember.setVisibility(View.VISIBLE);
                        editText_password.setHint(getString(R.string.Hint_Password));
                        String rememberValue = settingsService.getValue(selectedUserName);
                        if (rememberValue != null) {
                            if (rememberValue.equals("true")) {
                                chkRemember.setChecked(true);
                                User usertemp = userService.getUser(selectedUserName);
                                //password
                                if(usertemp != null) {
                                    if (!usertemp.getPassword().equals(""))
                                        editText_password.setText(preferenceService.get(this, selectedUserName, AppData.secKey));
                                }
                                editText_password.setSelection(editText_password.length());
                                //remember
                                this.getWindow().setSoftInputMode(
                                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                chkShowPassword.setVisibility(View.INVISIBLE);
                                chkShowPassword.setChecked(false);
                            } else {
                                chkRemember.setChecked(false);
                                editText_password.setText("");
                                chkShowPassword.setVisibility(View.VISIBLE);
                                chkShowPassword.setChecked(true);
                            }
                        }
                        else {
                            chkRemember.setChecked(false);
                            editText_password.setText("");
                            chkShowPassword.setVisibility(View.VISIBLE);
                            chkShowPassword.setChecked(true);
                        }
                    }

            }catch (Throwable e) {
                e.printStackTrace();
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        // Second pass: repeats the remember restore for selectedUserName, this time with null
        // checks.
        btnLogin.setEnabled(true);
        try {
            if (selectedUserName != null) {
                String rememberValue = settingsService.getValue(selectedUserName);
                if (rememberValue != null) {
                    if (rememberValue.equals("true")) {
                        chkRemember.setChecked(true);
                        editText_password.setSelection(editText_password.length());
                        //remember
                        this.getWindow().setSoftInputMode(
                                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        chkShowPassword.setVisibility(View.INVISIBLE);
                        chkShowPassword.setChecked(false);
                        User usertemp = userService.getUser(selectedUserName);
                        //password
                        if(usertemp != null) {
                            if (!usertemp.getPassword().equals(""))
                                editText_password.setText(preferenceService.get(this, selectedUserName, AppData.secKey));
                        }
                    } else {
                        chkRemember.setChecked(false);
                        editText_password.setText("");
                        chkShowPassword.setVisibility(View.VISIBLE);
                        chkShowPassword.setChecked(true);
                    }
                }
                else {
                    chkRemember.setChecked(false);
                    editText_password.setText("");
                    chkShowPassword.setVisibility(View.VISIBLE);
                    chkShowPassword.setChecked(true);
                }
            }
            try {
                List<String> namess = new ArrayList<>();
                List<User> userList = userService.getUserList();
                Iterator<User> iter = userList.iterator();
                if (BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription()) ||
                        BuildConfig.FLAVOR.equals(Constants.FlavorType.SERVICEPOS.getDescription())) {
                    while (iter.hasNext()) {
                        User u = iter.next();
                        if (u.getRoleCode() == Constants.RoleCode.KITCHEN.getDescription() || u.getRoleCode() == Constants.RoleCode.ADMIN.getDescription())
                            iter.remove();
                    }
                }
                else {
                    if (AppData.isServiceEnable.equals("false")) {
                        while (iter.hasNext()) {
                            User u = iter.next();
                            if (u.getRoleCode() == Constants.RoleCode.KITCHEN.getDescription() || u.getRoleCode() == Constants.RoleCode.SERVICE.getDescription())
                                iter.remove();
                        }
                    }
                    else {
                        while (iter.hasNext()) {
                            User u = iter.next();
                            if (u.getRoleCode() == Constants.RoleCode.KITCHEN.getDescription())
                                iter.remove();
                        }
                    }
                }
                for (User user : userList) {
                    namess.add(user.getUsername());
                }

                user = userService.getUser(selectedUserName);
                if(user != null) {
                    // For a user without a password, this pass checks chkRemember, while the first
                    // pass unchecked it. The box therefore ends up checked although its row is
                    // hidden, and a following dispath stores the remember flag as true.
                    if (user.getPassword().equals("")) {
                        llPassword1.setVisibility(View.INVISIBLE);
                        llRemember.setVisibility(View.INVISIBLE);
                        editText_password.setText("");
                        editText_password.setHint(getString(R.string.Hint_Password));
                        chkRemember.setChecked(true);
                        chkShowPassword.setChecked(true);
                        chkShowPassword.setVisibility(View.VISIBLE);
                    } else {
                        llPassword1.setVisibility(View.VISIBLE);
                        llRemember.setVisibility(View.VISIBLE);
                        editText_password.setHint(getString(R.string.Hint_Password));
                        String rememberValue = settingsService.getValue(selectedUserName);
                        if (rememberValue != null) {
                            if (rememberValue.equals("true")) {
                                chkRemember.setChecked(true);
                                User usertemp = userService.getUser(selectedUserName);
                                //password
                                if(usertemp != null) {
                                    if (!usertemp.getPassword().equals(""))
                                        editText_password.setText(preferenceService.get(this, selectedUserName, AppData.secKey));
                                }
                                editText_password.setSelection(editText_password.length());
                                //remember
                                this.getWindow().setSoftInputMode(
                                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                chkShowPassword.setVisibility(View.INVISIBLE);
                                chkShowPassword.setChecked(false);
                            } else {
                                chkRemember.setChecked(false);
                                editText_password.setText("");
                                chkShowPassword.setVisibility(View.VISIBLE);
                                chkShowPassword.setChecked(true);
                            }
                        }
                        else {
                            chkRemember.setChecked(false);
                            editText_password.setText("");
                            chkShowPassword.setVisibility(View.VISIBLE);
                            chkShowPassword.setChecked(true);
                        }
                    }
                }

            }catch (Throwable e) {
                e.printStackTrace();
            }
        }catch (Throwable e) {
            log.error("preferenceService get error. " + Util.getErrorAndShowMsg(e, this));
        }
    }

    /**
     * Stops SurveyControllerService when it appears in the running-service list. It clears the
     * static instance only if it still points to this activity, so a newer LoginActivity created
     * first keeps its reference. It also leaves the observer list, unregisters the update listener
     * and closes any open progress dialog.
     */
    @Override
    public void onDestroy(){
        ActivityManager manager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        boolean isRunning = false;
        // getRunningServices with Integer.MAX_VALUE asks for every entry. On Android 8 and later
        // it returns only this app's own services, which still covers this check.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (SurveyControllerService.class.getName().equals(service.service.getClassName())) {
                isRunning = true;
                break;
            }
        }
        if(isRunning) {
            Intent intentTemp = new Intent(getApplicationContext(), SurveyControllerService.class);
            stopService(intentTemp);
        }
        super.onDestroy();
        log.info("im in login onDestroy");
        if (mInstance == this)
            mInstance = null;
        AppData.mCarouselObserver.remove(this);
        if (BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription()) ||
            BuildConfig.FLAVOR.equals(Constants.FlavorType.SERVICEPOS.getDescription())) {
            if(appUpdateManager != null) {
                log.info("appUpdateManager.unregisterListener");
                appUpdateManager.unregisterListener(listener);
            }
        }
        if (progressDialog != null) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }

    /**
     * Hides the title on the platform action bar when there is one, and inflates the login menu
     * into the toolbar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        ActionBar actionBar =  getActionBar();
        if (actionBar != null)
            actionBar.setDisplayShowTitleEnabled(false);
        getMenuInflater().inflate(R.menu.login_main_menu_items, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        log.info("LoginActivity-> onOptionsItemSelected");
        try {
            switch (item.getItemId()) {
                case R.id.main_menu_action_item_about:
                    AboutDialog();
                    return true;
                case R.id.main_menu_action_item_report_bug:
                    log.info("main_menu_action_item_report_bug selected.");
                    reporDialog();
                    return true;
                case R.id.main_menu_action_item_help:
                    // Clearing selectedUserName lets the next initialize, which onStart runs when
                    // this screen returns, choose the selection again from LAST_USERNAME or the
                    // first user. The HelpActivity intent stored in the shared field is cleared
                    // there as well.
                    selectedUserName = null;
                    intent = new Intent(this, HelpActivity.class);
                    startActivity(intent);
                    return true;
                case R.id.main_menu_action_item_share:
                    shareAppWithFriends();
                    return true;
                default:
                    log.error("UNHANDELED itemId(" + item.getItemId() + ")");
                    return super.onOptionsItemSelected(item);
            }
        } catch (Throwable e) {
            log.error("onOptionsItemSelected error. "+ Util.getErrorAndShowMsg(e, this));
        }
        // Reached only when one of the handlers threw; the item is then reported as not handled.
        return false;
    }

    /**
     * Plain-text share sheet with the store link. The subject depends on the flavor; GALNEREX is
     * not listed and gets no subject.
     */
    public final void shareAppWithFriends() {
        try{
            final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            if (BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription())){
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"GalneRex");
            }
            else if (BuildConfig.FLAVOR.equals(Constants.FlavorType.CAREPOS.getDescription())){
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"CarePOS");
            }
            else if (BuildConfig.FLAVOR.equals(Constants.FlavorType.SERVICEPOS.getDescription())){
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"ServicePOS");
            }
            else if (BuildConfig.FLAVOR.equals(Constants.FlavorType.TAILORPOS.getDescription())){
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"TerziPOS");
            }
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, getStringResources().getString(R.string.shareApp)+"https://play.google.com/store/apps/details?id=com.servicepos\n\n");
            startActivity(Intent.createChooser(emailIntent, getStringResources().getString(R.string.shareAppChooseOne)));
        }
        catch(Exception e){log.info(e.toString());}
    }

    /**
     * Report dialog pinned to the top of the window. The radio group picks a problem report (0,
     * the default) or a suggestion (1). OK sends only a non-empty message.
     */
    public final void reporDialog() {
        //region Lay out inflation: create layout
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
        LayoutInflater inflater = this.getLayoutInflater();
        View dialoglayout;
        if (AppData.screenSize < 9.0) {
            dialoglayout = inflater.inflate(R.layout.dialog_reportproblem, null);
        }else{
            dialoglayout = inflater.inflate(R.layout.dialog_reportproblem_big, null);
        }
        alertDialog.setView(dialoglayout);

        TextView txtMessage = dialoglayout.findViewById(R.id.txtMessage);
        Button buttonOk = dialoglayout.findViewById(R.id.confirm_button);
        EditText editText = dialoglayout.findViewById(R.id.txterror);
        RadioGroup rmail = dialoglayout.findViewById(R.id.radiomail);
        Button buttonCancel = dialoglayout.findViewById(R.id.btncancel);

        buttonOk.setText(getStringResources().getString(R.string.ok));
        buttonCancel.setText(getStringResources().getString(R.string.cancel));
        txtMessage.setText(getStringResources().getString(R.string.reporterrortitle));

        // A one-element array, so the listeners, which can only capture effectively final locals,
        // can still change the choice.
        final int[] mailstatus = {0};

        AlertDialog dialog = alertDialog.create();
        Window window = dialog.getWindow();
        // getWindow can return null; requireNonNull turns that into an immediate
        // NullPointerException before setGravity is called.
        Objects.requireNonNull(window);
        window.setGravity(Gravity.TOP);
        dialog.setCancelable(false);
        rmail.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.rbtnproblem){
                    mailstatus[0] = 0;
                }
                else if(checkedId == R.id.rbtnsuggest){
                    mailstatus[0] = 1;
                }
            }
        });

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String message = editText.getText().toString();
                // Empty text shows an alert and leaves the dialog open, so the user can type and
                // press OK again.
                if(message == null || message.equals("")){
                    GuiUtil.showAlert(LoginActivity.this, getStringResources().getString(R.string.plsentermessage), false);
                }
                else{
                    sendEmail(mailstatus[0], message);
                    dialog.dismiss();
                }
            }
        });

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Builds the mail intent with the app version, Android release, manufacturer and local IP,
     * shows a spinner, and hands the chooser to handler. The GALNEREX_PLAYSTORE flavor addresses
     * the mail through a mailto URI; the others use ACTION_SEND with a type. Problem reports,
     * status 0, also include Build.SERIAL, and suggestions do not.
     */
    private void sendEmail(int status, String message) {
        log.info("LoginActivity -> sendEmail reporterror");
        String version;
        int verCode;
        try {
            version =  LoginActivity.this.getPackageManager().getPackageInfo(LoginActivity.this.getPackageName(), 0).versionName;
            verCode =  LoginActivity.this.getPackageManager().getPackageInfo(LoginActivity.this.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Fallback version values, used only when the package lookup fails.
            version = "3.1_dev";
            verCode = 5;
        }
        final Intent emailIntent;
        if(!BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription())) {
            emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("plain/text");
        }
        else{
            emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", "support@mail.example", null));
        }

        if(status == 0) {
            if(!BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription())) {
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Hata Bildirim Formu");
            }
            else{
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Hata Bildirim Formu");
            }
            String emailbody = message + "\n\n" +
                    "Uygulama Sürümü :" + version + "\n\n" +
                    "Uygulama Bilgisi :" + verCode + "\n\n" +
                    "Android : " + Build.VERSION.RELEASE + "\n\n" +
                    "UID :" + Build.SERIAL + "\n\n" +
                    "Cihaz : " + Build.MANUFACTURER
                    + " " + AppData.localIPAddress;

            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, emailbody);
        }
        else{
            if(!BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription())) {
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Öneri Bildirim Formu");
            }
            else{
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Öneri Bildirim Formu");
            }
            String emailbody = message + "\n\n" +
                    "Uygulama Sürümü :" + version + "\n\n" +
                    "Uygulama Bilgisi :" + verCode + "\n\n" +
                    "Android : " + Build.VERSION.RELEASE + "\n\n" +
                    "Cihaz : " + Build.MANUFACTURER
                    + " " + AppData.localIPAddress;

            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, emailbody);
        }

        // Cancelable spinner. handler, onPause and onDestroy dismiss it.
        progressDialog = new ProgressDialog(LoginActivity.this, R.style.MyProgressDialogTheme);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getStringResources().getString(R.string.sending_report));
        progressDialog.setCancelable(true);
        progressDialog.show();

        // the handler dismisses the progress dialog and opens the mail chooser
        mailIntent = Intent.createChooser(emailIntent, "Choose an Email client");
        // The message is queued on the main thread, so it runs after this click handling returns
        // and the spinner can be drawn first.
        Message m = new Message();
        m.what = 1;
        handler.sendMessage(m);
    }

    /**
     * Opened from the menu and from a long press on the logo. OK closes the dialog; Development_Info
     * closes it and opens the libraries screen.
     */
    public void AboutDialog() {
        log.info("LoginActivity-> AboutDialog");
        try {
            //region Lay out inflation: create layout
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
            LayoutInflater inflater = this.getLayoutInflater();
            View dialoglayout;
            if (AppData.screenSize < 9.0) {
                dialoglayout = inflater.inflate(R.layout.dialog_3button, null);
            }else{
                dialoglayout = inflater.inflate(R.layout.dialog_3button_big, null);
            }
            alertDialog.setView(dialoglayout);
            TextView txtMessage = dialoglayout.findViewById(R.id.txtMessage);
            Button buttonOk = dialoglayout.findViewById(R.id.confirm_button);
            Button buttonDevInfo = dialoglayout.findViewById(R.id.btnmidle);
            String aboutHtml = null;
            buttonOk.setText(getStringResources().getString(R.string.ok));
            buttonDevInfo.setText(getStringResources().getString(R.string.Development_Info));
            // HTML text with the product name, version v1.5, database version 16 and
            // AppData.compileTime, chosen by flavor. Html.fromHtml turns it into styled text for
            // the message view.
            if (BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX.getDescription()) || BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription())){
                aboutHtml = "<html><body><b>GalneRex&#169 </b> " + getString(R.string.AboutNameGalnerex) + "<br><a href=\"http://product-a.example//\">product-a.example<a><br><br>" + getString(R.string.Version) + ":v1.5<br>" + getString(R.string.Database_Version) + ":16<br>" + getString(R.string.Compile_Time) + ":" + AppData.compileTime + "<br> </body> </html>";
            }
            else if (BuildConfig.FLAVOR.equals(Constants.FlavorType.CAREPOS.getDescription())){
                aboutHtml = "<html><body><b>CarePOS&#169 </b> " + getString(R.string.AboutNameCarePOS) + "<br><a href=\"http://product-b.example//\">product-b.example<a><br><br>" + getString(R.string.Version) + ":v1.5<br>" + getString(R.string.Database_Version) + ":16<br>" + getString(R.string.Compile_Time) + ":" + AppData.compileTime + "<br> </body> </html>";
            }
            else if (BuildConfig.FLAVOR.equals(Constants.FlavorType.SERVICEPOS.getDescription())){
                aboutHtml = "<html><body><b>ServicePOS&#169 </b> " + getString(R.string.AboutNameServicePOS) + "<br><a href=\"http://product-c.example//\">product-c.example<a><br><br>" + getString(R.string.Version) + ":v1.5<br>" + getString(R.string.Database_Version) + ":16<br>" + getString(R.string.Compile_Time) + ":" + AppData.compileTime + "<br> </body> </html>";
            }
            else if (BuildConfig.FLAVOR.equals(Constants.FlavorType.TAILORPOS.getDescription())){
                aboutHtml = "<html><body><b>TailorPOS&#169 </b> " + getString(R.string.AboutNameTailorPOS) + "<br><a href=\"http://product-d.example//\">product-d.example<a><br><br>" + getString(R.string.Version) + ":v1.5<br>" + getString(R.string.Database_Version) + ":16<br>" + getString(R.string.Compile_Time) + ":" + AppData.compileTime + "<br> </body> </html>";
            }
            txtMessage.setText(Html.fromHtml(aboutHtml));

            AlertDialog dialog = alertDialog.create();
            buttonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            buttonDevInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // The dialog is closed before LibraryActivity starts, so it does not remain
                    // when the user comes back.
                    startActivity(new Intent(LoginActivity.this, LibraryActivity.class));
                }
            });
            dialog.show();
        }
        catch (Throwable e) {
            log.error("AboutDialog error. "+ Util.getErrorAndShowMsg(e, this));
        }
    }

    /**
     * Called through the CarouselPickerObserver interface for the instance stored in
     * AppData.mCarouselObserver. After changeUser, it rebuilds the filtered list and moves the
     * carousel to the selected name's page; a name that is not found gives page 0.
     */
    @Override
    public void onDataChanged(String returnedUserName) { //override required method from observer interface
        changeUser(returnedUserName);
        try {
            List<String> namess = new ArrayList<>();
            List<User> userList = userService.getUserList();
            Iterator<User> iter = userList.iterator();
            if (BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription()) ||
                    BuildConfig.FLAVOR.equals(Constants.FlavorType.SERVICEPOS.getDescription())) {
                while (iter.hasNext()) {
                    User u = iter.next();
                    if (u.getRoleCode() == Constants.RoleCode.KITCHEN.getDescription() || u.getRoleCode() == Constants.RoleCode.ADMIN.getDescription())
                        iter.remove();
                }
            }
            else {
                if (AppData.isServiceEnable.equals("false")) {
                    while (iter.hasNext()) {
                        User u = iter.next();
                        if (u.getRoleCode() == Constants.RoleCode.KITCHEN.getDescription() || u.getRoleCode() == Constants.RoleCode.SERVICE.getDescription())
                            iter.remove();
                    }
                }
                else {
                    while (iter.hasNext()) {
                        User u = iter.next();
                        if (u.getRoleCode() == Constants.RoleCode.KITCHEN.getDescription())
                            iter.remove();
                    }
                }
            }
            for (User user : userList) {
                namess.add(user.getUsername());
            }
            if(selectedUserName != null){
                int indis = 0;
                for(int i=0; i<namess.size(); i++){
                    if(namess.get(i).equals(selectedUserName)) {
                        indis = i;
                        break;
                    }
                }
                // When the index differs from the current page, the ViewPager reports it to
                // onPageSelected, which calls changeUser again for the name on that page.
                carouselPicker.setCurrentItem(indis);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Restores the remember state for the current selection. With permissions granted, it runs
     * initialize and makes a pending database backup. It then loads the stored expiry, validation
     * and alert dates into AppData, and when AppData.changeUser or changeUserServiceToCash is set,
     * it jumps the carousel to the first matching user.
     */
    @Override
    public void onStart() {
        super.onStart();
        log.info("im in login onStart");
        try {
            if (selectedUserName != null) {
                String rememberValue = settingsService.getValue(selectedUserName);
                if (rememberValue != null) {
                    if (rememberValue.equals("true")) {
                        chkRemember.setChecked(true);
                        editText_password.setSelection(editText_password.length());
                        chkShowPassword.setVisibility(View.INVISIBLE);
                        chkShowPassword.setChecked(false);
                    }
                }
                // A user field that is already set is refreshed from the service. When the field
                // is null, both rows are hidden.
                if (user != null) {
                    user = userService.getUser(selectedUserName);
                    if (user.getPassword().equals("")) {
                        llPassword1.setVisibility(View.INVISIBLE);
                        llRemember.setVisibility(View.INVISIBLE);
                    } else {
                        llPassword1.setVisibility(View.VISIBLE);
                        llRemember.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    llPassword1.setVisibility(View.INVISIBLE);
                    llRemember.setVisibility(View.INVISIBLE);
                }
            }
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
        // Without permissions, onStart returns before initialize and before everything after it;
        // onCreate has already opened PermissionUtil.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            if(!PermissionUtil.hasPermissions(getApplicationContext())){
                return;
            }
        try {
            initialize();
            //if auto login after database upload
            if(selectedUserName != null){
                String rememberValue = settingsService.getValue(selectedUserName);
                if (rememberValue != null && rememberValue.equals("true")){
                    log.debug("autoLogin true");
                    // Writes back the true flag it has just read.
                    settingsService.insertOrUpdate(selectedUserName, "true");
                }
            }
            log.info("ON START CALLED");
            //backup After Database Upload
            if(AppData.databaseChangedString != null) {
                if (BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX.getDescription()) ||
                    BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription())){
                    AppData.dbHelper.backupDataBase(Constants.DIRECTORY_DATABASE_BACKUPS, AppData.databaseChangedString);
                }
                else if (BuildConfig.FLAVOR.equals(Constants.FlavorType.CAREPOS.getDescription())){
                    AppData.dbHelper.backupDataBase(ConstantCarePos.DIRECTORY_DATABASE_BACKUPS, AppData.databaseChangedString);
                }
                else if (BuildConfig.FLAVOR.equals(Constants.FlavorType.SERVICEPOS.getDescription())){
                    AppData.dbHelper.backupDataBase(ConstantServicePos.DIRECTORY_DATABASE_BACKUPS, AppData.databaseChangedString);
                }
                else if (BuildConfig.FLAVOR.equals(Constants.FlavorType.TAILORPOS.getDescription())){
                    AppData.dbHelper.backupDataBase(ConstantTailorPos.DIRECTORY_DATABASE_BACKUPS, AppData.databaseChangedString);
                }
                AppData.databaseChangedString = null;
            }
        } catch (Throwable e) {
            log.error("onStart error. "+ Util.getErrorAndShowMsg(e, this));
        }

        // Cloud packages, SMS packages and payments are fetched only in the GALNEREX flavor and only
        // with a signed-in Firebase user.
        if ("servicepos".equals(Constants.FlavorType.GALNEREX.getDescription()) && FirebaseAuth.getInstance().getCurrentUser() != null){
            FirebaseUtil.getPackagesFromFirebase();
            FirebaseUtil.getSmsPackagesFromFirebase();
            FirebaseUtil.getFirebasePayments(this, paymentService, settingsService);
        }

        try {
            // Dates are stored as yyyy/MM/dd HH:mm:ss. A value that does not parse stops the
            // remaining reads in this block, and dates read before it keep their new values.
            String grandTotal = settingsService.getValue("EXPIRE_DATE");
            if (grandTotal != null){
                @SuppressLint("SimpleDateFormat") DateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                AppData.expireDate = sdf.parse(settingsService.getValue("EXPIRE_DATE"));
            }

            grandTotal = settingsService.getValue("VALIDATION_DATE");
            if (grandTotal != null){
                @SuppressLint("SimpleDateFormat") DateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                AppData.licenseValidationDate = sdf.parse(settingsService.getValue("VALIDATION_DATE"));
            }
            grandTotal = settingsService.getValue("ALERT_DATE");
            if (grandTotal != null){
                @SuppressLint("SimpleDateFormat") DateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                AppData.lastAlertDate = sdf.parse(settingsService.getValue("ALERT_DATE"));
            }
            grandTotal = settingsService.getValue("ALERT_DATE_LICENSE");
            if (grandTotal != null){
                @SuppressLint("SimpleDateFormat") DateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                AppData.lastlicenseAlertDate = sdf.parse(settingsService.getValue("ALERT_DATE_LICENSE"));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Jumps to the first service user in GALNEREX_PLAYSTORE and SERVICEPOS, or the first admin
        // user in the other flavors, in list order. The flag is cleared only when such a user is
        // found; otherwise firstUsername stays empty, the carousel goes to page 0 and the search
        // runs again on the next start.
        if(AppData.changeUser){
            List<String> namess = new ArrayList<>();
            String firstUsername = "";
            List<User> userList = null;
            try {
                userList = userService.getUserList();
            }catch (Throwable e){
                e.printStackTrace();
            }
            Iterator<User> iter = userList.iterator();

            if (BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription()) ||
                BuildConfig.FLAVOR.equals(Constants.FlavorType.SERVICEPOS.getDescription())) {
                while (iter.hasNext()) {
                    User u = iter.next();
                    if (u.getRoleCode() == Constants.RoleCode.KITCHEN.getDescription() || u.getRoleCode() == Constants.RoleCode.ADMIN.getDescription())
                        iter.remove();
                }
            }
            else if (BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX.getDescription()) ||
                BuildConfig.FLAVOR.equals(Constants.FlavorType.CAREPOS.getDescription()) ||
                BuildConfig.FLAVOR.equals(Constants.FlavorType.TAILORPOS.getDescription())) {
                while (iter.hasNext()) {
                    User u = iter.next();
                    if (u.getRoleCode() == Constants.RoleCode.KITCHEN.getDescription() || u.getRoleCode() == Constants.RoleCode.SERVICE.getDescription())
                        iter.remove();
                }
            }

            for (User user : userList) {
                if (BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription()) ||
                    BuildConfig.FLAVOR.equals(Constants.FlavorType.SERVICEPOS.getDescription())) {
                    if (user.getRoleCode() == Constants.RoleCode.SERVICE.getDescription()) {
                        AppData.changeUser = false;
                        firstUsername = user.getUsername();
                        break;
                    }
                }
                else if (BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX.getDescription()) ||
                    BuildConfig.FLAVOR.equals(Constants.FlavorType.CAREPOS.getDescription()) ||
                    BuildConfig.FLAVOR.equals(Constants.FlavorType.TAILORPOS.getDescription())) {
                    if (user.getRoleCode() == Constants.RoleCode.ADMIN.getDescription()) {
                        AppData.changeUser = false;
                        firstUsername = user.getUsername();
                        break;
                    }
                }
            }
            for (User user : userList) {
                namess.add(user.getUsername());
            }
            int index = 0;
            for (int i = 0; i < namess.size(); i++) {
                if (namess.get(i).equals(firstUsername)) {
                    index = i;
                    break;
                }
            }
            carouselPicker.setCurrentItem(index);
            changeUser(firstUsername);
        }
        else if(AppData.changeUserServiceToCash){
            List<String> namess = new ArrayList<>();
            String firstUsername = "";
            List<User> userList = null;
            try {
                userList = userService.getUserList();
            }catch (Throwable e){
                e.printStackTrace();
            }
            Iterator<User> iter = userList.iterator();

            if (BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription()) ||
                    BuildConfig.FLAVOR.equals(Constants.FlavorType.SERVICEPOS.getDescription())) {
                while (iter.hasNext()) {
                    User u = iter.next();
                    if (u.getRoleCode() == Constants.RoleCode.KITCHEN.getDescription() || u.getRoleCode() == Constants.RoleCode.ADMIN.getDescription())
                        iter.remove();
                }
            }
            else if (BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX.getDescription()) ||
                BuildConfig.FLAVOR.equals(Constants.FlavorType.CAREPOS.getDescription()) ||
                BuildConfig.FLAVOR.equals(Constants.FlavorType.TAILORPOS.getDescription())) {
                while (iter.hasNext()) {
                    User u = iter.next();
                    if (u.getRoleCode() == Constants.RoleCode.KITCHEN.getDescription() || u.getRoleCode() == Constants.RoleCode.SERVICE.getDescription())
                        iter.remove();
                }
            }

            for (User user : userList) {
                if (user.getRoleCode() == Constants.RoleCode.CASH_REGISTER.getDescription()) {
                    AppData.changeUserServiceToCash = false;
                    firstUsername = user.getUsername();
                    break;
                }
            }
            for (User user : userList) {
                namess.add(user.getUsername());
            }
            int index = 0;
            for (int i = 0; i < namess.size(); i++) {
                if (namess.get(i).equals(firstUsername)) {
                    index = i;
                    break;
                }
            }
            carouselPicker.setCurrentItem(index);
            changeUser(firstUsername);
        }
    }

    /**
     * Pairs with the registration in onResume, so broadcasts that arrive while the activity is
     * stopped show no dialog.
     */
    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    /**
     * Closes the report spinner when the activity loses the foreground, for example when the mail
     * chooser opens.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (progressDialog!=null) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }

    /**
     * Sets fullscreen, restores the remember box for the selection, registers the broadcast
     * receiver and, in two flavors, asks the Play update service whether an update is pending.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (selectedUserName != null) {
                String rememberValue = settingsService.getValue(selectedUserName);
                if (rememberValue != null) {
                    if (rememberValue.equals("true")) {
                        chkRemember.setChecked(true);
                        editText_password.setSelection(editText_password.length());
                        chkShowPassword.setVisibility(View.INVISIBLE);
                        chkShowPassword.setChecked(false);
                    }
                }
            }
        }catch (Throwable e) {
            e.printStackTrace();
        }
        // Only the "broadcastMsg" action reaches mMessageReceiver. The extras showalert,
        // showalertPurchase and showalertDebt choose the dialogs. A pause without a stop keeps the
        // earlier registration, so it is dropped first and each broadcast is received once.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver , new IntentFilter("broadcastMsg"));
        if (BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription()) ||
            BuildConfig.FLAVOR.equals(Constants.FlavorType.SERVICEPOS.getDescription())) {
            log.info("controlUpdateManager");
            // A new manager is created on every resume and the listener moves to it from the
            // earlier one, so onDestroy's unregister from the last one created leaves none.
            if (appUpdateManager != null)
                appUpdateManager.unregisterListener(listener);
            appUpdateManager = AppUpdateManagerFactory.create(getApplicationContext());
            appUpdateManager.registerListener(listener);
            // An available update, or one the app started earlier that is still in progress,
            // starts the immediate update flow with request code 911, which onActivityResult
            // checks.
            Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
            appUpdateInfoTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new OnSuccessListener<AppUpdateInfo>() {
                @Override
                public void onSuccess(AppUpdateInfo appUpdateInfo) {
                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                        log.info("8******immediate*******");
                        try {
                            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, LoginActivity.this, 911);
                        }
                        catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                    }
                    else if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                        log.info("8******DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS*******");
                        try {
                            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, LoginActivity.this, 911);
                        }
                        catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                    }else {
                        log.info("8******else*******");
                    }
                }
            });
        }
    }

    /**
     * Registered with the current appUpdateManager. When an install reaches the downloaded state,
     * notifyUser offers a restart.
     */
    public InstallStateUpdatedListener listener = installState -> {
        if (installState.installStatus() == InstallStatus.DOWNLOADED) {
            notifyUser();
        }
    };

    /**
     * Indefinite snackbar anchored on the logo view. Its action calls completeUpdate on
     * appUpdateManager, and both the message and the action use the login text color.
     */
    public final void notifyUser() {
        log.info("notifyUser");
        Snackbar snackbar = Snackbar.make(findViewById(R.id.imgrepos),
                getStringResources().getString(R.string.updatesucces), Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(getStringResources().getString(R.string.restart), view -> appUpdateManager.completeUpdate());
        int color = getResources().getColor(R.color.login_text_color);
        ((SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0)).getMessageView().setTextColor(color);
        snackbar.setActionTextColor(getResources().getColor(R.color.login_text_color));
        snackbar.show();
    }

    /**
     * Request code 911 is the update flow. A result other than RESULT_OK is only logged, and the
     * next onResume checks again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 911:
                if (resultCode != RESULT_OK) {
                    log.debug("Update flow failed! Result code: " + resultCode);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reapplies fullscreen whenever window focus changes, for example after a dialog closes.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * A non-cancelable list of three choices. The first stores isInitDataAsked as "true" and
     * recreates the activity. The second stores it without recreating. The third only closes the
     * list, so the flag stays "false" and the question comes back on the next creation.
     */
    public final void AskForInitData() {
        //region Lay out inflation: create layout
        AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
        String msg= getStringResources().getString(R.string.selectinitData);
        dialog.setTitle(msg);
        List<String> items = new ArrayList<>();
        items.add(getStringResources().getString(R.string.selectinitData1));
        items.add(getStringResources().getString(R.string.selectinitData2));
        items.add(getStringResources().getString(R.string.selectinitData3));
        dialog.setItems(items.toArray(new String[items.size()]), (dialogInterface, which) -> {
            log.info("initDataAsked dialog ->"+which);
            switch (which) {
                case 0:
                    dialogInterface.dismiss();
                    AppData.isInitDataAsked = "true";
                    settingsService.insertOrUpdate("isInitDataAsked", AppData.isInitDataAsked);
                    this.recreate();
                    break;
                case 1:
                    dialogInterface.dismiss();
                    AppData.isInitDataAsked = "true";
                    settingsService.insertOrUpdate("isInitDataAsked", AppData.isInitDataAsked);
                    break;
                case 2:
                    dialogInterface.dismiss();
                    break;
            }
        });
        AlertDialog dialogbox = dialog.create();
        dialogbox.setCancelable(false);
        dialogbox.show();
        return;
    }

    /**
     * Maps the flavor to its database name. Both GALNEREX flavors share one database, and an
     * unknown flavor gets an empty name.
     */
    public String getDatabaseName(){
        String databaseName;
        if (BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX.getDescription()) ||
            BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription())){
            databaseName = Constants.Database_Name.GALNEREX.getDescription();
        }
        else if (BuildConfig.FLAVOR.equals(Constants.FlavorType.CAREPOS.getDescription())){
            databaseName = Constants.Database_Name.CAREPOS.getDescription();
        }
        else if (BuildConfig.FLAVOR.equals(Constants.FlavorType.SERVICEPOS.getDescription())){
            databaseName = Constants.Database_Name.SERVICEPOS.getDescription();
        }
        else if (BuildConfig.FLAVOR.equals(Constants.FlavorType.TAILORPOS.getDescription())){
            databaseName = Constants.Database_Name.TAILORPOS.getDescription();
        }
        else{
            databaseName = "";
        }
        return databaseName;
    }
}
