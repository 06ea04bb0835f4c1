/*
 * Checks the rules the login jobs rest on, each from a new process: which saved users the carousel
 * lists, how a PIN is stored and matched, the settings a first start writes, and how the SMS
 * option is chosen and kept. users and settings fetch services from the application component, and
 * every test starts the login screen before calling them.
 */
package com.galnerex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.galnerex.AppTestSupport;
import com.galnerex.activity.CashRegisterActivity;
import com.galnerex.activity.LoginActivity;
import com.galnerex.model.AppData;
import com.galnerex.model.User;
import com.galnerex.service.SettingsService;
import com.galnerex.service.UserService;
import com.galnerex.util.SecurityUtil;
import com.servicepos.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Locale;

/** The rules the login jobs rest on: which users the carousel shows, the PIN hash, the settings defaults. */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.newProcess();
    }

    static UserService users() {
        return AppData.mainApplication.getComponent().getUserService();
    }

    static SettingsService settings() {
        return AppData.mainApplication.getComponent().getSettingsService();
    }

    @Test
    public void carouselLeavesOutAdminAndKitchenUsers() throws Exception {
        AppTestSupport.startLogin();
        // Kitchen and Boss, saved with 5 and 3 as the fourth argument, are left out; Cash 2, with
        // 1, follows the two seeded users in the order it was saved.
        users().saveUser(new User(0, "Kitchen", "", 5, 1));
        users().saveUser(new User(0, "Boss", "", 3, 1));
        users().saveUser(new User(0, "Cash 2", "", 1, 1));
        LoginActivity login = AppTestSupport.startLogin();
        assertEquals(Arrays.asList("Cash Register", "Service", "Cash 2"), LoginJobsTest.pageNames(login.findViewById(R.id.mixCarousel)));
    }

    @Test
    public void pinIsStoredAsSaltedHashAndOnlyTheHashOfTheTypedPinMatches() throws Exception {
        AppTestSupport.startLogin();
        users().saveUser(new User(0, "Pin", "1234", 1, 1));
        users().saveUser(new User(0, "Plain", "", 1, 1));
        String stored = users().getUser("Pin").getPassword();
        // The saved password is the SHA-256 hash of the PIN with AppData.salt, while an empty
        // password is stored as empty and not hashed.
        assertEquals(SecurityUtil.getHash("1234", "SHA-256", AppData.salt), stored);
        assertEquals("", users().getUser("Plain").getPassword());

        // Writing the plain PIN into the column makes typing that PIN fail, because only the hash
        // of what is typed is compared; Plain, with an empty password, logs in whatever is typed.
        AppTestSupport.db().execSQL("UPDATE users SET password = '1234' WHERE username = 'Pin'");
        LoginActivity login = AppTestSupport.startLogin();
        assertNull(AppTestSupport.tapLogin(login, "Pin", "1234"));
        assertEquals(CashRegisterActivity.class.getName(), AppTestSupport.tapLogin(login, "Plain", "9999").getComponent().getClassName());
    }

    @Test
    public void firstStartWritesTheDefaults() throws Exception {
        AppTestSupport.startLogin();
        String[][] defaults = {{"ETH_PRINTER_IP_ADDR", "10.2.32.111"}, {"ETH_PRINTER_IP_PORT", "9100"},
                {"ETH_PRINTER_CODE_PAGE", "39"}, {"PRINTER_TYPE", "NO Printer"}, {"CONFIG_PARAM_CALLERID", "false"},
                {"CONFIG_PARAM_REZERVATION_NOTIFY_TIME", "3600000"}, {"CASH_TUTORIAL", "true"}, {"GOOGLE_ACCOUNT", "null"},
                {"IS_SERVICE_ENABLE", "false"}, {"RATED", "false"}, {"isInitDataAsked", "true"}};
        for (String[] d : defaults) {
            // The setting name doubles as the failure message, so a mismatch names the setting
            // whose default is wrong.
            assertEquals(d[0], d[1], settings().getValue(d[0]));
        }
    }

    @Test
    public void smsRouteIsWorkedOutFromSimAndCountryOnceAndKept() throws Exception {
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // With no SIM and the default locale the option becomes "2", and a later start under tr_TR
        // leaves it unchanged because the stored value is kept.
        shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        Locale locale = Locale.getDefault();
        try {
            AppTestSupport.startLogin();
            assertEquals("2", settings().getValue("CONFIG_PARAM_SMS_OPTION_SELECTED"));
            Locale.setDefault(new Locale("tr", "TR"));
            AppTestSupport.startLogin();
            assertEquals(2, AppData.selectedSmsOption);

            AppTestSupport.db().delete("settings", "name = ?", new String[]{"CONFIG_PARAM_SMS_OPTION_SELECTED"});
            AppTestSupport.startLogin();
            // Once the stored value is deleted, a start under tr_TR works it out again as "1";
            // with a ready SIM it becomes "0".
            assertEquals("1", settings().getValue("CONFIG_PARAM_SMS_OPTION_SELECTED"));

            AppTestSupport.db().delete("settings", "name = ?", new String[]{"CONFIG_PARAM_SMS_OPTION_SELECTED"});
            shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_READY);
            AppTestSupport.startLogin();
            assertEquals("0", settings().getValue("CONFIG_PARAM_SMS_OPTION_SELECTED"));
        } finally {
            // The default locale is restored in finally so that later tests do not run under
            // tr_TR.
            Locale.setDefault(locale);
        }
    }
}
