/*
 * Shared base for the role screens. A subclass supplies the menu resource and the first screen;
 * this class shows that screen in one container, swaps it when a shared menu item is picked, and
 * routes back presses through it. Subclasses that add menu items handle theirs first and pass the
 * rest here through super.onOptionsItemSelected. showInputDialog and v_HideKeyboard are helpers
 * the hosted screens can call.
 */
package com.galnerex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.galnerex.model.AppData;
import com.galnerex.util.IOnBackPressed;
import com.servicepos.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Role screen: a toolbar, one fragment container and an options menu whose items swap the shown
 * fragment. Back goes to the shown fragment first when it is an IOnBackPressed.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public static final Logger log = LoggerFactory.getLogger(BaseActivity.class);

    /**
     * Set in onCreate and installed as the support action bar, which is where the options menu
     * appears.
     */
    public Toolbar toolbar;

    /** The menu resource of this role. */
    public abstract int getMenuResource();

    /** The screen shown when the activity opens. */
    public abstract Fragment getFirstFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        toolbar = findViewById(R.id.base_toolbar);
        // A theme with a window action bar would show it above the toolbar, which takes its place.
        if (getActionBar() != null)
            getActionBar().hide();
        setSupportActionBar(toolbar);
        // After recreation the fragment manager restores the shown screen itself, so the first
        // screen is added only on a fresh start.
        if (savedInstanceState == null)
            showFragment(getFirstFragment());
    }

    /** Replaces the shown screen; a search left open on the old screen ends with it. */
    public void showFragment(Fragment fragment) {
        AppData.isSearching = false;
        // commitNow runs the swap at once, so findFragmentById in onBackPressed sees the new
        // screen. Nothing goes on the back stack, so back from any screen leaves the activity
        // unless the screen consumes it.
        getSupportFragmentManager().beginTransaction().replace(R.id.base_container, fragment).commitNow();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(getMenuResource(), menu);
        return true;
    }

    /** The management screens shared by the cash register and admin menus, and exit. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Screens replace each other in the container; the database viewer instead opens as its
        // own activity above this one, and exit finishes this activity.
        if (id == R.id.action_users)
            showFragment(new AdminUserFragment());
        else if (id == R.id.action_products)
            showFragment(new AdminMealFragment());
        else if (id == R.id.action_stock_management)
            showFragment(new AdminStockFragment());
        else if (id == R.id.action_services)
            showFragment(new AdminServiceFragment());
        else if (id == R.id.action_service_fields)
            showFragment(new AdminServiceFieldFragment());
        else if (id == R.id.action_database_viewer)
            startActivity(new Intent(this, Opened_Database_Activity.class));
        else if (id == R.id.action_role_exit)
            finish();
        else
            return super.onOptionsItemSelected(item);
        // Handled items report true so the system stops looking for another handler.
        return true;
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.base_container);
        // A screen that returns true has consumed the press; otherwise the default handling runs.
        if (fragment instanceof IOnBackPressed && ((IOnBackPressed) fragment).onBackPressed())
            return;
        super.onBackPressed();
    }

    public void v_HideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token of any view in the window is enough to close the keyboard opened for
        // it.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Asks for a text in a dialog whose box has the given input type and maximum length; OK
     * writes it into target, Cancel leaves target as it was.
     */
    public void showInputDialog(final EditText target, String title, int maxLength, int inputType) {
        final EditText input = new EditText(this);
        input.setInputType(inputType);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        // Filters apply to setText too, so a longer current value is cut: with maxLength 4,
        // "12345" opens as "1234".
        input.setText(target.getText());
        new AlertDialog.Builder(this, R.style.Theme_AppCompat_DayNight_Dialog_Alert)
                .setTitle(title)
                .setView(input)
                .setPositiveButton(R.string.ok, (dialog, which) -> target.setText(input.getText().toString()))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
