/*
 * Drives the login screen from a fresh process in each test. The tests cover the first start's
 * round trip through permissions and the initial data question, the user carousel and its
 * remembered choice, which screen each user's login opens, the remembered password, the menu's
 * dialogs and shared intents, the licence and debt broadcasts, and the work every start repeats.
 * The tests read and write static state on LoginActivity and AppData directly, so setUp resets the
 * process before each one. The text and pageNames helpers read dialog fields and carousel labels,
 * and LoginRulesTest reuses pageNames.
 */
package com.galnerex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galnerex.AppTestSupport;
import com.galnerex.activity.CashRegisterActivity;
import com.galnerex.activity.HelpActivity;
import com.galnerex.activity.LibraryActivity;
import com.galnerex.activity.LoginActivity;
import com.galnerex.activity.ServiceManagerActivity;
import com.galnerex.model.AppData;
import com.galnerex.model.ConstantServicePos;
import com.galnerex.model.User;
import com.galnerex.util.CarouselPicker;
import com.galnerex.util.PermissionUtil;
import com.servicepos.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** The login screen's jobs, each from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    @Before
    public void setUp() throws Exception {
        // This reset runs before every test, so flags such as LoginActivity.selectedUserName and
        // the AppData fields set in one test do not carry into the next.
        AppTestSupport.newProcess();
    }

    static String text(Dialog dialog, int id) {
        // The cast fails, or a NullPointerException is thrown, if the id is missing from the
        // dialog or is not a TextView.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void startAsksPermissionsThenInitialDataAndWritesTheLog() throws Exception {
        // On the first start the permissions are not yet held, so LoginActivity starts
        // PermissionUtil and finishes itself.
        LoginActivity first = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent ask = shadowOf(first).getNextStartedActivity();
        assertEquals(PermissionUtil.class.getName(), ask.getComponent().getClassName());
        assertTrue(first.isFinishing());

        PermissionUtil permissions = Robolectric.buildActivity(PermissionUtil.class, ask).setup().get();
        // Permissions are granted before the result callback runs, and the callback is given empty
        // arrays; PermissionUtil then sends the flow back to LoginActivity.
        AppTestSupport.grantPermissions();
        permissions.onRequestPermissionsResult(PermissionUtil.REQUEST_CODE, new String[0], new int[0]);
        Intent back = shadowOf(permissions).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());

        // On the second start the permissions are held, so the initial data question appears as a
        // list dialog with the selectinitData title.
        Robolectric.buildActivity(LoginActivity.class, back).setup();
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(question.isShowing());
        assertEquals(question.getContext().getString(R.string.selectinitData), shadowOf(question).getTitle().toString());
        shadowOf(question).clickOnItem(1);
        // After item 1 is chosen, isInitDataAsked holds the string "true" and not a boolean, and
        // the log file in the log directory already names LoginActivity.
        assertEquals("true", AppData.isInitDataAsked);
        String log = new String(Files.readAllBytes(new File(ConstantServicePos.DIRECTORY_LOG_FILES, "servicepos.log").toPath()));
        assertTrue(log.contains("LoginActivity"));
    }

    /** The names the carousel's pages show, in page order. */
    static List<String> pageNames(CarouselPicker carousel) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < carousel.getAdapter().getCount(); i++) {
            // Each page is built on a throwaway FrameLayout, so every page's label is read,
            // including pages the carousel has not laid out.
            View page = (View) carousel.getAdapter().instantiateItem(new FrameLayout(carousel.getContext()), i);
            names.add(((TextView) page.findViewById(R.id.tv)).getText().toString());
        }
        return names;
    }

    @Test
    public void carouselShowsAndSelectsTheUsers() throws Exception {
        LoginActivity login = AppTestSupport.startLogin();
        CarouselPicker carousel = login.findViewById(R.id.mixCarousel);
        assertEquals(Arrays.asList("Cash Register", "Service"), pageNames(carousel));
        // With no earlier login, the first page's user is the one selected.
        assertEquals("Cash Register", LoginActivity.selectedUserName);

        carousel.setCurrentItem(1);
        assertEquals("Service", LoginActivity.selectedUserName);
        // Only the pages the carousel has laid out are searched; clicking the Cash Register page
        // selects that user and moves the carousel back to index 0.
        for (int i = 0; i < carousel.getChildCount(); i++) {
            View page = carousel.getChildAt(i);
            if (((TextView) page.findViewById(R.id.tv)).getText().toString().equals("Cash Register")) page.performClick();
        }
        assertEquals("Cash Register", LoginActivity.selectedUserName);
        assertEquals(0, carousel.getCurrentItem());

        AppTestSupport.tapLogin(login, "Service", null);
        // Clearing the static field before restarting shows that the last user, Service, comes
        // back from storage and that the carousel opens on its page, index 1.
        LoginActivity.selectedUserName = null;
        login = AppTestSupport.startLogin();
        assertEquals("Service", LoginActivity.selectedUserName);
        assertEquals(1, ((CarouselPicker) login.findViewById(R.id.mixCarousel)).getCurrentItem());

        // The last user renamed since: the first page's user is selected and logs in.
        AppTestSupport.db().execSQL("UPDATE users SET username = 'Servo' WHERE username = 'Service'");
        login = AppTestSupport.startLogin();
        assertEquals("Cash Register", LoginActivity.selectedUserName);
        // The clock is moved on three seconds before each direct login call; the last test shows
        // that a second call with no clock change starts nothing.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        login.login(login.findViewById(R.id.btnLogin));
        // Posted work is run here so that the started activity is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CashRegisterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void usersLogInToTheirRoleScreens() throws Exception {
        assertEquals(ServiceManagerActivity.class, AppTestSupport.loginAs("Service", null).getClass());
        // Pin has PIN 1234, and Off has an empty password and 0 as its last constructor argument.
        AppData.mainApplication.getComponent().getUserService().saveUser(new User(0, "Pin", "1234", 1, 1));
        AppData.mainApplication.getComponent().getUserService().saveUser(new User(0, "Off", "", 2, 0));
        LoginActivity login = AppTestSupport.startLogin();

        assertEquals(CashRegisterActivity.class.getName(), AppTestSupport.tapLogin(login, "Cash Register", null).getComponent().getClassName());
        // With a wrong PIN no activity starts and tapLogin returns null, and the
        // About_ErrorPassword message is shown.
        assertNull(AppTestSupport.tapLogin(login, "Pin", "1111"));
        assertEquals(login.getString(R.string.About_ErrorPassword), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Off is refused with the ErrorLogin2 message, even though it has no password.
        assertNull(AppTestSupport.tapLogin(login, "Off", null));
        assertEquals(login.getString(R.string.ErrorLogin2), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(CashRegisterActivity.class.getName(), AppTestSupport.tapLogin(login, "Pin", "1234").getComponent().getClassName());
        // A second login straight after the successful one, with the clock not moved on, starts no
        // activity.
        login.login(login.findViewById(R.id.btnLogin));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void rememberFillsThePasswordAndShowPasswordUnmasks() throws Exception {
        AppTestSupport.startLogin();
        AppData.mainApplication.getComponent().getUserService().saveUser(new User(0, "Pin", "1234", 2, 1));
        LoginActivity login = AppTestSupport.startLogin();
        // onDataChanged selects Pin, as a carousel change would, before the remember box is ticked
        // and the PIN typed.
        login.onDataChanged("Pin");
        ((CheckBox) login.findViewById(R.id.chkRemember)).setChecked(true);
        ((EditText) login.findViewById(R.id.editText_password)).setText("1234");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        login.login(null);
        assertEquals(ServiceManagerActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        login = AppTestSupport.startLogin();
        // Switching to another user and back reloads Pin's field, so the 1234 read next comes from
        // the remembered value and not from leftover text.
        login.onDataChanged("Cash Register");
        login.onDataChanged("Pin");
        EditText password = login.findViewById(R.id.editText_password);
        assertEquals("1234", password.getText().toString());
        CheckBox show = login.findViewById(R.id.chkShowPassword);
        show.setChecked(true);
        // Ticking show-password swaps the masking transformation for
        // HideReturnsTransformationMethod, and unticking it restores PasswordTransformationMethod.
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        show.setChecked(false);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        // Logging in with the box unticked keeps no password on the device.
        ((CheckBox) login.findViewById(R.id.chkRemember)).setChecked(false);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        login.login(null);
        assertEquals(ServiceManagerActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // Once Pin logs in with the box unticked, the preference under the key "Pin" read with
        // AppData.secKey is null, so the earlier remembered value is gone.
        assertNull(AppData.mainApplication.getComponent().getPreferenceService().get(login, "Pin", AppData.secKey));
    }

    @Test
    public void menuOpensAboutReportHelpAndShare() throws Exception {
        LoginActivity login = AppTestSupport.startLogin();
        // A long press on the logo opens the about dialog, and its middle button closes the dialog
        // and starts LibraryActivity, whose library text must not be empty.
        login.findViewById(R.id.imgrepos).performLongClick();
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(text(about, R.id.txtMessage).contains("ServicePOS"));
        about.findViewById(R.id.btnmidle).performClick();
        assertFalse(about.isShowing());
        Intent libraries = shadowOf(login).getNextStartedActivity();
        assertEquals(LibraryActivity.class.getName(), libraries.getComponent().getClassName());
        Activity librariesScreen = Robolectric.buildActivity(LibraryActivity.class, libraries).setup().get();
        assertTrue(((TextView) librariesScreen.findViewById(R.id.tvlibrary)).getText().length() > 0);

        shadowOf(login).clickMenuItem(R.id.main_menu_action_item_about);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Opening about from the menu builds a new dialog rather than showing the old one again.
        assertTrue(ShadowDialog.getLatestDialog() != about);

        shadowOf(login).clickMenuItem(R.id.main_menu_action_item_report_bug);
        Dialog report = ShadowDialog.getLatestDialog();
        // Confirming with an empty message keeps the report dialog open and raises the
        // plsentermessage alert; only after text is entered does confirm close it.
        report.findViewById(R.id.confirm_button).performClick();
        assertTrue(report.isShowing());
        assertEquals(login.getString(R.string.plsentermessage), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ((EditText) report.findViewById(R.id.txterror)).setText("The printer stays silent");
        report.findViewById(R.id.confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(report.isShowing());
        // The started intent wraps the mail intent in EXTRA_INTENT, as a chooser does, so the
        // subject and body are read from the inner intent; the body must carry the typed message.
        Intent mail = shadowOf(login).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Hata Bildirim Formu", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("The printer stays silent"));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Uygulama Sürümü :1.5\n"));

        shadowOf(login).clickMenuItem(R.id.main_menu_action_item_help);
        Intent help = shadowOf(login).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        Robolectric.buildActivity(HelpActivity.class, help).setup();
        shadowOf(login).clickMenuItem(R.id.main_menu_action_item_share);
        // Share also wraps its text intent, and the text must start with the lead-in and name the
        // com.servicepos id.
        Intent share = shadowOf(login).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Try this app: https://"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.servicepos"));
    }

    @Test
    public void licencePurchaseAndDebtBroadcastsShowTheirDialogs() throws Exception {
        LoginActivity login = AppTestSupport.startLogin();
        AppTestSupport.db().execSQL("INSERT INTO firebase_payment (active) VALUES (1)");
        // Both dates are set to now plus 36 × 3600 × 1000 = 129,600,000 ms, 36 hours, and every
        // dialog below shows 1 as the day count.
        AppData.licenseValidationDate = AppData.debtEndDate = new Date(System.currentTimeMillis() + 36 * 3600 * 1000L);
        String[] extras = {"showalert", "showalertPurchase", "showalertDebt"};
        int[] texts = {R.string.endedlicensewithday, R.string.getlicensewithday, R.string.debtinfo};
        for (int i = 0; i < 3; i++) {
            // Each broadcast uses the "broadcastMsg" action with one boolean extra set; idle
            // delivers it before the dialog is read, and confirm then closes that dialog.
            LocalBroadcastManager.getInstance(login).sendBroadcast(new Intent("broadcastMsg").putExtra(extras[i], true));
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // Each message is the matching string, then " 1 ", then marketremain2; texts[i] lines
            // up with extras[i].
            assertEquals(login.getString(texts[i]) + " 1 " + login.getString(R.string.marketremain2), text(dialog, R.id.txtMessage));
            dialog.findViewById(R.id.confirm_button).performClick();
        }
        // By the end the firebase_payment row inserted with active 1 reads 0, and AppData.isDebtor
        // is set.
        assertEquals(0, AppData.mainApplication.getComponent().getPaymentService().getPaymentList().get(0).active);
        assertTrue(AppData.isDebtor);
    }

    @Test
    public void everyStartReloadsSettingsBacksUpAndSwitchesUser() throws Exception {
        AppTestSupport.startLogin();
        // Three changes are made between starts: the port setting is updated, the printer address
        // row is deleted, and the backup and change-user flags are set.
        AppData.mainApplication.getComponent().getSettingsService().insertOrUpdate("ETH_PRINTER_IP_PORT", "9200");
        AppTestSupport.db().delete("settings", "name = ?", new String[]{"ETH_PRINTER_IP_ADDR"});
        AppData.databaseChangedString = "upload";
        AppData.changeUser = true;
        AppTestSupport.startLogin();
        // The restart reloads the port into AppData, writes the deleted address setting back with
        // its default, and backs up the database as upload.db named after databaseChangedString,
        // then clears that field.
        assertEquals("9200", AppData.EthPrinterIpPort);
        assertEquals("10.2.32.111", AppData.mainApplication.getComponent().getSettingsService().getValue("ETH_PRINTER_IP_ADDR"));
        assertTrue(new File(ConstantServicePos.DIRECTORY_DATABASE_BACKUPS, "upload.db").exists());
        assertNull(AppData.databaseChangedString);
        // changeUser moves the selection from Cash Register to Service and resets itself;
        // changeUserServiceToCash then moves it back and also resets.
        assertEquals("Service", LoginActivity.selectedUserName);
        assertFalse(AppData.changeUser);

        AppData.changeUserServiceToCash = true;
        AppTestSupport.startLogin();
        assertEquals("Cash Register", LoginActivity.selectedUserName);
        assertFalse(AppData.changeUserServiceToCash);
    }
}
