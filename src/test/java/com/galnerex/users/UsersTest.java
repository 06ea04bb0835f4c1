/*
 * Drives the user management screen end to end under Robolectric: opening it, adding, renaming,
 * moving between roles, enabling and deleting users. Each check is made against the role tabs'
 * lists and the login carousel. Every test starts a new process and logs in; openUsers() or
 * current() then stores the activity in the static field screen. That store must come before any
 * click, because idle() draws screen's window and advances the clock so the form's sliding panels
 * finish. enter() types values through the input dialog that each form row opens. The list(),
 * names() and row() helpers locate a role tab's page by its title.
 */
package com.galnerex.users;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galnerex.AppTestSupport;
import com.galnerex.activity.AdminActivity;
import com.galnerex.activity.AdminUserFragment;
import com.galnerex.activity.CashRegisterActivity;
import com.galnerex.activity.LoginActivity;
import com.galnerex.activity.ServiceManagerActivity;
import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.User;
import com.galnerex.util.CarouselPicker;
import com.servicepos.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** User management, opened from the cash register's menu (and once as the admin's first screen). */
@RunWith(RobolectricTestRunner.class)
public class UsersTest {

    /**
     * These are the usernames present after login and also the titles of the two role tabs, each
     * tab first listing the user of its own name.
     */
    static final String CASH = "Cash Register", SERVICE = "Service";

    @Before
    public void setUp() throws Exception {
        AppTestSupport.newProcess();
    }

    @Test
    public void browsesUsersByRoleTabWithTheDisabledIcon() throws Exception {
        Activity screen = AppTestSupport.loginAs(CASH, null);
        // Inserted before the screen opens so its lists load the row; roleCode 1 lands in the Cash
        // Register tab and enabled 0 gives the red icon.
        AppTestSupport.db().execSQL("INSERT INTO users (username, roleCode, enabled) VALUES ('Off', 1, 0)");
        AdminUserFragment users = openUsers(screen);
        assertEquals(asList(CASH, "Off"), names(users, CASH));
        assertEquals(asList(SERVICE), names(users, SERVICE));
        assertEquals(R.drawable.red_circle, icon(row(users, CASH, "Off")));
        assertEquals(R.drawable.blue_circle, icon(row(users, CASH, CASH)));
    }

    @Test
    public void addsUsersWithAndWithoutPinWhoThenLogIn() throws Exception {
        AdminUserFragment users = openUsers(AppTestSupport.loginAs(CASH, null));
        enter(users, R.id.llUserName, "Anna");
        click(users, R.id.btnVerify);
        assertEquals(users.getString(R.string.userAdded), ShadowToast.getTextOfLatestToast());
        enter(users, R.id.llUserName, "Bert");
        enter(users, R.id.llUserPassWord, "1234");
        ((Spinner) users.getView().findViewById(R.id.spnUserRole)).setSelection(1);
        click(users, R.id.btnVerify);
        assertEquals(asList(CASH, "Anna"), names(users, CASH));
        assertEquals(asList(SERVICE, "Bert"), names(users, SERVICE));

        LoginActivity login = AppTestSupport.startLogin();
        // The login carousel lists every user in insertion order, whatever the role.
        assertEquals(asList(CASH, SERVICE, "Anna", "Bert"), carousel(login));
        // tapLogin returns the intent the login starts, and the target activity follows the user's
        // role.
        assertEquals(ServiceManagerActivity.class.getName(), AppTestSupport.tapLogin(login, "Bert", "1234").getComponent().getClassName());
        assertEquals(CashRegisterActivity.class.getName(), AppTestSupport.tapLogin(login, "Anna", null).getComponent().getClassName());
    }

    /** Refused adds and renames: empty, too short with the first role, a name taken (stored or added here), "Administrator". */
    @Test
    public void refusesBadNamesDuplicatesAndTheAdministratorName() throws Exception {
        AdminUserFragment users = openUsers(AppTestSupport.loginAs(CASH, null));
        EditText name = users.getView().findViewById(R.id.txtUserName);
        // An empty name gets the same three-character error on the field as "ab" below.
        click(users, R.id.btnVerify);
        assertEquals(users.getString(R.string.usernameLimit3), name.getError().toString());
        enter(users, R.id.llUserName, "ab");
        click(users, R.id.btnVerify);
        assertEquals(users.getString(R.string.usernameLimit3), name.getError().toString());
        // "Service" is already stored, so the add is refused with a toast, not a field error.
        enter(users, R.id.llUserName, SERVICE);
        click(users, R.id.btnVerify);
        assertEquals(users.getString(R.string.UserAlreadyAdded), ShadowToast.getTextOfLatestToast());
        enter(users, R.id.llUserName, "Carl");
        click(users, R.id.btnVerify);
        // The second "Carl" collides with the user added just before, not a stored one.
        enter(users, R.id.llUserName, "Carl");
        click(users, R.id.btnVerify);
        assertEquals(users.getString(R.string.UserAlreadyAdded), ShadowToast.getTextOfLatestToast());
        assertEquals(asList(CASH, "Carl"), names(users, CASH));

        // A row tap loads that user into the form, so btnUpdate renames instead of adding.
        click(row(users, CASH, "Carl"));
        enter(users, R.id.llUserName, "Administrator");
        click(users, R.id.btnUpdate);
        assertEquals(users.getString(R.string.UserManagement_VesaNesneMessage), ShadowToast.getTextOfLatestToast());
        assertEquals(asList(CASH, "Carl"), names(users, CASH));
    }

    @Test
    public void changesNameRoleAndEnabledSeenInTabsAndAtLogin() throws Exception {
        AdminUserFragment users = openUsers(AppTestSupport.loginAs(CASH, null));
        // The Service row fills the form with that user's name, as the next assertion checks.
        click(row(users, SERVICE, SERVICE));
        EditText name = users.getView().findViewById(R.id.txtUserName);
        assertEquals(SERVICE, name.getText().toString());
        enter(users, R.id.llUserName, "Servo");
        // Ticking chkEnabled here turns the user off, as the red icon below shows.
        click(users, R.id.chkEnabled);
        ((Spinner) users.getView().findViewById(R.id.spnUserRole)).setSelection(0);
        click(users, R.id.btnUpdate);
        assertEquals(users.getString(R.string.userUpdated), ShadowToast.getTextOfLatestToast());
        assertNull(name.getError());
        assertEquals(asList(CASH, "Servo"), names(users, CASH));
        assertEquals(asList(), names(users, SERVICE));
        assertEquals(R.drawable.red_circle, icon(row(users, CASH, "Servo")));
        enter(users, R.id.llUserName, "Servo");
        click(users, R.id.btnVerify);
        assertEquals(users.getString(R.string.UserAlreadyAdded), ShadowToast.getTextOfLatestToast());
        // After the rename the old name is free and can be added again.
        enter(users, R.id.llUserName, SERVICE);
        click(users, R.id.btnVerify);
        assertEquals(users.getString(R.string.userAdded), ShadowToast.getTextOfLatestToast());

        // A disabled user starts no activity, so tapLogin returns null and the error dialog is
        // shown instead.
        assertNull(AppTestSupport.tapLogin(AppTestSupport.startLogin(), "Servo", null));
        assertEquals(users.getString(R.string.ErrorLogin2), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void deletesOneUserAfterConfirmationAndCancelKeepsIt() throws Exception {
        AdminUserFragment users = openUsers(AppTestSupport.loginAs(CASH, null));
        click(row(users, SERVICE, SERVICE));
        enter(users, R.id.llUserName, "Servo");
        click(users, R.id.btnUpdate);
        // A service user stays open after its update.
        click(users, R.id.btnVerify);
        // Cancelling the confirmation dialog leaves the user stored.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button));
        assertEquals(asList("Servo"), names(users, SERVICE));
        click(users, R.id.btnVerify);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button));
        assertEquals(users.getString(R.string.userDeleted), ShadowToast.getTextOfLatestToast());
        assertEquals(asList(), names(users, SERVICE));
        // Only the cash user remains at login once Servo is gone.
        assertEquals(asList(CASH), carousel(AppTestSupport.startLogin()));
        // The name is free again.
        enter(users, R.id.llUserName, SERVICE);
        click(users, R.id.btnVerify);
        assertEquals(asList(SERVICE), names(users, SERVICE));
    }

    @Test
    public void deletesTickedUsersAndUpdatesAllOfATab() throws Exception {
        Activity screen = AppTestSupport.loginAs(CASH, null);
        // All three go into the Cash Register tab and are loaded when the screen opens next.
        AppTestSupport.db().execSQL("INSERT INTO users (username, roleCode) VALUES ('Ann1', 1), ('Ann2', 1), ('Ann3', 1)");
        AdminUserFragment users = openUsers(screen);
        tick(users, "Ann1", "Ann2");
        // With boxes ticked, the update button shows the ticked count, "(2)" here.
        assertEquals(users.getString(R.string.update) + " (2)", text(users, R.id.btnUpdate));
        // The role chosen for a multi-update goes to every ticked user, moving Ann1 and Ann2 to
        // Service.
        users.spnRole.setSelection(1);
        click(users, R.id.btnUpdate);
        assertEquals(users.getString(R.string.userUpdatedMulti), ShadowToast.getTextOfLatestToast());
        assertEquals(asList(CASH, "Ann3"), names(users, CASH));
        assertEquals(asList(SERVICE, "Ann1", "Ann2"), names(users, SERVICE));
        AppTestSupport.db().execSQL("UPDATE users SET roleCode = 1 WHERE username IN ('Ann1', 'Ann2')");
        // The screen is reopened so its lists reload the role change made by SQL.
        users = openUsers(screen);
        tick(users, "Ann1", "Ann2");
        // With ticks, btnVerify turns into delete with the same count.
        assertEquals(users.getString(R.string.delete) + " (2)", text(users, R.id.btnVerify));
        click(users, R.id.btnVerify);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button));
        assertEquals(users.getString(R.string.userDeletedMulti), ShadowToast.getTextOfLatestToast());
        assertEquals(asList(CASH, "Ann3"), names(users, CASH));
        // Unticking one box clears the whole selection: the form and every box follow.
        tick(users, CASH, "Ann3");
        // Unticking CASH, one of two ticked boxes, clears the whole selection.
        tick(users, CASH);
        assertEquals(users.getString(R.string.Selected) + " 0", text(users, R.id.txtSelectedUsers));
        assertEquals(users.getString(R.string.add), text(users, R.id.btnVerify));
        assertEquals(false, ((CheckBox) row(users, CASH, "Ann3").findViewById(R.id.cbxAllSelectedUsersItem)).isChecked());
        tick(users, "Ann3");
        click(users, R.id.btnVerify);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button));
        assertEquals(asList(CASH), names(users, CASH));

        // The header box ticks every row of the tab; only one user is left, so the count is 1, and
        // btnUpdate moves into llButtonsCancelAdd.
        click(users, R.id.cbxAllSelectedUsers);
        assertEquals(users.getString(R.string.delete) + " (1)", text(users, R.id.btnVerify));
        assertSame(users.llButtonsCancelAdd, users.btnUpdate.getParent());
        // A row tap redraws the rows with their boxes ticked, and the selection stays.
        click(row(users, CASH, CASH));
        assertEquals(true, ((CheckBox) row(users, CASH, CASH).findViewById(R.id.cbxAllSelectedUsersItem)).isChecked());
        assertEquals(users.getString(R.string.delete) + " (1)", text(users, R.id.btnVerify));
        click(users, R.id.btnVerify);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button));
        // Deleting the last cash user empties that tab while Service keeps its user.
        assertEquals(asList(), names(users, CASH));
        assertEquals(asList(SERVICE), names(users, SERVICE));
    }

    /**
     * Only rows of the Cash Register tab are searched.
     */
    static void tick(AdminUserFragment users, String... names) {
        for (String name : names)
            click(row(users, CASH, name).findViewById(R.id.cbxAllSelectedUsersItem));
    }

    @Test
    public void entersNameAndPinInDialogsSwitchesTabsAndCancels() throws Exception {
        AdminUserFragment users = openUsers(AppTestSupport.loginAs(CASH, null));
        View form = users.getView();
        enter(users, R.id.llUserName, "Dora");
        enter(users, R.id.llUserPassWord, "123456");
        assertEquals("Dora", text(users, R.id.txtUserName));
        // The six digits typed show as "1234": the PIN field keeps four characters.
        assertEquals("1234", text(users, R.id.txtUserPassword));
        form.findViewById(R.id.llUserName).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button closes the dialog and leaves the name as it was.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("Dora", text(users, R.id.txtUserName));
        // chkPass swaps which of llNoPass and llUserPassword is attached under llInvisibleUser;
        // the second click swaps them back.
        click(users, R.id.chkPass);
        assertNull(users.llNoPass.getParent());
        assertSame(users.llInvisibleUser, users.llUserPassword.getParent());
        click(users, R.id.chkPass);
        assertSame(users.llInvisibleUser, users.llNoPass.getParent());
        assertNull(users.llUserPassword.getParent());

        // The tab strip's first child holds one view per tab, so child 1 is the Service tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) form.findViewById(R.id.sliding_tabs)).getChildAt(0);
        click(tabs.getChildAt(1));
        // Switching tabs sets the role spinner to that tab and clears the name field.
        assertEquals(1, ((Spinner) form.findViewById(R.id.spnUserRole)).getSelectedItemPosition());
        assertEquals("", text(users, R.id.txtUserName));

        click(row(users, SERVICE, SERVICE));
        // Cancel empties the form and returns the buttons to add mode, with the password row
        // visible again.
        click(users, R.id.btnCancel);
        assertEquals("", text(users, R.id.txtUserName));
        assertEquals(users.getString(R.string.add), text(users, R.id.btnVerify));
        assertEquals(View.VISIBLE, users.llUserPassword.getVisibility());
        assertEquals(asList(SERVICE), names(users, SERVICE));
        // Back on this screen keeps the users fragment in the container.
        screen.onBackPressed();
        assertSame(users, current(screen));
    }

    /** No admin user can be picked at the servicepos login, so AdminActivity is started as the login starts it. */
    @Test
    public void adminScreenOpensOnUsersAndAdds() throws Exception {
        AppTestSupport.startLogin();
        // The login would set the user and role before starting AdminActivity, so they are set by
        // hand here.
        AppData.user = AppData.mainApplication.component.getUserService().getUser("Administrator");
        AppData.role = Constants.Role.ADMIN;
        Activity admin = Robolectric.buildActivity(AdminActivity.class).setup().get();
        shadowOf(admin).clickMenuItem(R.id.action_users);
        AdminUserFragment users = current(admin);
        enter(users, R.id.llUserName, "Emil");
        click(users, R.id.btnVerify);
        assertEquals(asList(CASH, "Emil"), names(users, CASH));
    }

    /**
     * Shared by current() and idle(); every click idles on it, so it must be set before the first
     * click.
     */
    static Activity screen;

    static AdminUserFragment openUsers(Activity activity) {
        shadowOf(activity).clickMenuItem(R.id.action_users);
        return current(activity);
    }

    static AdminUserFragment current(Activity activity) {
        screen = activity;
        // The menu click's fragment transaction only commits once the looper runs.
        idle();
        return (AdminUserFragment) ((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.base_container);
    }

    /** Lets the screen settle: draws frames (Robolectric draws none) while the clock runs, so the sliding panel's slides end. */
    static void idle() {
        // A 1x1 bitmap is enough to make draw() pass over the views.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // Five rounds of drawing, each followed by 200 ms of looper time, give one second of
        // animation time.
        for (int i = 0; i < 5; i++) {
            screen.getWindow().getDecorView().draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    static void click(Fragment f, int id) {
        click(f.getView().findViewById(id));
    }

    static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    /** Taps a form row and types the text into the input dialog it opens, then OK. */
    static void enter(Fragment f, int row, String text) {
        click(f, row);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) find(dialog.getWindow().getDecorView(), EditText.class)).setText(text);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    static View find(View v, Class<?> type) {
        // Depth-first, children in order, returning the first match and null when none matches.
        if (type.isInstance(v))
            return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null)
                return found;
        }
        return null;
    }

    static ListView list(AdminUserFragment users, String tab) {
        // Tab pages are matched by their "title" argument; the page's root view is the ListView,
        // and null is returned when no title matches.
        for (Fragment page : users.getChildFragmentManager().getFragments())
            if (tab.equals(page.getArguments().getCharSequence("title").toString()))
                return (ListView) page.getView();
        return null;
    }

    static List<String> names(AdminUserFragment users, String tab) {
        ListView list = list(users, tab);
        List<String> names = new ArrayList<>();
        // Names come from the adapter, so they include rows not on screen.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            names.add(((User) list.getAdapter().getItem(i)).username);
        return names;
    }

    /** The row the tab's list shows for that name. */
    static View row(AdminUserFragment users, String tab, String name) {
        ListView list = list(users, tab);
        // Only rows on screen are searched, and the returned view is the row's
        // primary_target_userItem, the part a tap acts on.
        for (int i = 0; i < list.getChildCount(); i++)
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.tvUserNameItem)).getText().toString()))
                return list.getChildAt(i).findViewById(R.id.primary_target_userItem);
        throw new AssertionError("no row " + name);
    }

    static int icon(View row) {
        // The resource the icon was created from, compared with red_circle or blue_circle.
        return shadowOf(((ImageView) row.findViewById(R.id.imgEnabled)).getDrawable()).getCreatedFromResId();
    }

    static List<String> carousel(LoginActivity login) {
        List<String> names = new ArrayList<>();
        // Reads the carousel adapter's users field directly, in the order the login shows them.
        for (User u : ((CarouselPicker.CarouselViewAdapter) ((CarouselPicker) login.findViewById(R.id.mixCarousel)).getAdapter()).users)
            names.add(u.username);
        return names;
    }
}
