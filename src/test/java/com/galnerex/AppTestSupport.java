/*
 * Test helpers that take the app from a fresh start to a logged-in role screen under Robolectric.
 * startLogin prepares storage and permissions and builds LoginActivity. tapLogin fills the form
 * and returns the intent the login starts, and loginAs chains the two and builds that activity.
 * newProcess resets static state, waitFor runs the main looper while background work ends, and db
 * returns the open database.
 */
package com.galnerex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import com.galnerex.activity.LoginActivity;
import com.galnerex.model.AppData;
import com.galnerex.model.ConstantServicePos;
import com.servicepos.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Drives the app as a user does: grant the permissions, start at the login screen, pick a user and log in. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Grants every permission the manifest asks for, as the user does on the permission screen. */
    public static void grantPermissions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // requestedPermissions lists every permission in the manifest, install-time ones included,
        // so none is left ungranted.
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    /**
     * Robolectric keeps static state from one test to the next in the same JVM; this gives each test what a new process
     * of the app starts with.
     */
    public static void newProcess() throws Exception {
        AppData.isInitDataAsked = "false";
        LoginActivity.selectedUserName = null;
        AppData.changeUser = AppData.changeUserServiceToCash = false;
        AppData.databaseChangedString = null;
        AppData.isDebtor = false;
        // startLogin also calls newStorage, so a test that skips newProcess still gets its own
        // storage paths.
        newStorage();
    }

    /** The app's directories and the file provider's roots of this test's storage, as a process starting on it has. */
    private static void newStorage() throws Exception {
        ConstantServicePos.DIRECTORY_MAIN = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ServicePOS";
        ConstantServicePos.DIRECTORY_LOG_FILES = ConstantServicePos.DIRECTORY_MAIN + "/logs";
        ConstantServicePos.DIRECTORY_DATABASE_BACKUPS = ConstantServicePos.DIRECTORY_MAIN + "/backups";
        ConstantServicePos.DIRECTORY_REPORT_PROBLEM = ConstantServicePos.DIRECTORY_MAIN + "/reportProblem";
        // sCache is FileProvider's static map of path roots by authority. Clearing it makes the
        // provider build its roots again from this test's storage instead of an earlier test's.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Starts the app at its login screen and answers the first start's question with its plain "Yes". */
    public static LoginActivity startLogin() throws Exception {
        newStorage();
        grantPermissions();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        if (question != null && question.isShowing()) {
            // Index 1 is the second item of the dialog's list. When no question is showing,
            // nothing is clicked.
            shadowOf(question).clickOnItem(1);
        }
        // Idling the main looper runs the work posted during the start, including what the answer
        // queued.
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    /** Selects the user on the login screen, types the PIN (null for none) and taps login; returns the started intent. */
    public static Intent tapLogin(LoginActivity login, String userName, String pin) {
        login.onDataChanged(userName);
        if (pin != null) {
            ((EditText) login.findViewById(R.id.editText_password)).setText(pin);
        }
        // This moves the clock that the app's SystemClock calls read forward by 3 s before the
        // tap.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        login.login(login.findViewById(R.id.btnLogin));
        shadowOf(Looper.getMainLooper()).idle();
        // The shadow returns the next intent the activity started, or null if it started none.
        return shadowOf(login).getNextStartedActivity();
    }

    /** Logs in from a fresh start and opens the role screen the login starts. */
    public static Activity loginAs(String userName, String pin) throws Exception {
        Intent next = tapLogin(startLogin(), userName, pin);
        // The class is read from the intent, so whichever role screen the login chose is built
        // with that intent.
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Lets background work (a page fetch, a saving or sending thread) finish and its answer run; true when done holds within 10 s. */
    public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 50 ms make the 10 s bound. Each round idles the main looper so results
        // posted from background threads are delivered.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A last idle runs anything posted after the final check before the answer is read.
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }

    /** The app's database, as the running app opened it. */
    public static android.database.sqlite.SQLiteDatabase db() {
        return AppData.dbHelper.getWritableDatabase();
    }
}
