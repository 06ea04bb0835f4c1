/*
 * Shows every table of the copied database with its row and column counts, both as a clickable
 * table and as items in a navigation drawer. onCreate opens the copy through DatabaseHelper_vtd,
 * fills the drawer and the table from getTableNames, and opens the drawer 100 ms later. Choosing a
 * table, by tapping a row or a drawer item, stores its name in AppData.vtd_chosenTableName and
 * starts Opened_Table_Activity. The static closeFromTableActivity flag is cleared at the end of
 * onCreate; once set, it makes onResume finish this activity. onDestroy closes the database handle
 * that the helper opened.
 */
package com.galnerex.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.galnerex.model.AppData;
import com.google.android.material.navigation.NavigationView;
import com.servicepos.R;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Opened_Database_Activity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    public static final Logger LOGGER = LoggerFactory.getLogger(Opened_Database_Activity.class);
    /**
     * Static so any activity can set it. When this activity resumes while the flag is true it
     * finishes; the exit menu item sets it before finishing.
     */
    public static boolean closeFromTableActivity;
    /**
     * date'in alanlarini tutan degisken
     */
    public TableLayout headerTable;
    /**
     * headerTextViews holds the header's three views. childrenTextViews is replaced on each loop
     * pass, so it ends with the last row's views, or stays null when no row is built.
     */
    public TextView[] headerTextViews,
            childrenTextViews;
    public DatabaseHelper_vtd db;
    public NavigationView navigationView;

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = this.findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vtd_activity_opened_database);
        // The helper copies and opens the database in its constructor, so everything below reads
        // the fresh copy.
        db = new DatabaseHelper_vtd(getApplicationContext());

        Toolbar toolbar = this.findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = this.findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this,
                drawer,
                toolbar,
                R.string.vtd_navigation_drawer_open,
                R.string.vtd_navigation_drawer_close
        );

        drawer.addDrawerListener(toggle);
        // syncState matches the toolbar icon to the drawer's current open or closed state.
        toggle.syncState();

        navigationView = this.findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // The drawer is filled before the table, and each calls getTableNames separately.
        createNavigationDrawerItems(navigationView);


        // Main table is preparing
        TableLayout TABLE = this.findViewById(R.id.table);
        // The header sits in its own TableLayout, apart from the data rows added to TABLE.
        headerTable = this.findViewById(R.id.header_table);

        // Final values for header
        final String TABLE_NAME = "Table Name",
                ROW = "Row     ",
                COLUMN = "Column";

        // Header views are defined
        TableRow headerRow = new TableRow(this);

        TextView headerTableName = new TextView(this),
                headerRowNumberField = new TextView(this),
                headerColumnField = new TextView(this);

        // Header featured
        headerTableName.setText(getString(R.string.toString_String, TABLE_NAME));
        headerTableName.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        headerTableName.setTextSize(25);
        headerTableName.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        headerTableName.setPadding(10, 15, 10, 10);//left,top,right,bot

        // Row field
        headerRowNumberField.setText(getString(R.string.toString_String, ROW));
        headerRowNumberField.setTextSize(25);
        headerRowNumberField.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        headerRowNumberField.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        headerRowNumberField.setPadding(10, 15, 10, 10);//left,top,right,bot

        // Column Field
        headerColumnField.setText(getString(R.string.toString_String, COLUMN));
        headerColumnField.setTextSize(25);
        headerColumnField.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        headerColumnField.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        headerColumnField.setPadding(10, 15, 10, 10);//left,top,right,bot


        headerRow.addView(headerTableName);
        headerRow.addView(headerRowNumberField);
        headerRow.addView(headerColumnField);
        // Keeps the three header views in column order: name, rows, columns.
        headerTextViews = new TextView[]{headerTableName, headerRowNumberField, headerColumnField};
        headerRow.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.vtd_row_middle));
        headerTable.addView(headerRow);

        // Grouping into column alternately
        Boolean IS_DARK = true;

        // Main tables are written in the way and addressed to the TableLayout
        ArrayList<String> tableNames = db.getTableNames();

        // Starts at index 1, so the first name getTableNames returns gets no row. IS_DARK flips
        // after each row, so four names give three rows shaded dark, light, dark.
        for (int i = 1; i < tableNames.size(); i++, IS_DARK = !IS_DARK) {

            String tableName = tableNames.get(i);
            int columnCount = db.getColumnCount(tableNames.get(i));

            // Row count of the table
            Cursor rowCursor = db.db.rawQuery("SELECT  * FROM " + tableNames.get(i), null);
            // The row count is getCount of a full SELECT * cursor, which is closed right after; a
            // table with 120 rows shows 120.
            int rowCount = rowCursor.getCount();
            rowCursor.close();

            // Table is constructed
            TableRow tableRow = new TableRow(this);

            TextView tableNameField = new TextView(this),
                    rowNumberField = new TextView(this),
                    columnField = new TextView(this);

            // Table name field
            tableNameField.setText(tableName);
            tableNameField.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            tableNameField.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            tableNameField.setPadding(10, 15, 10, 10);//left,top,right,bot

            // Row number field
            rowNumberField.setText(getString(R.string.toString_Integer, rowCount));
            rowNumberField.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            rowNumberField.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            rowNumberField.setPadding(10, 15, 10, 10);//left,top,right,bot

            // Column count field
            columnField.setText(getString(R.string.toString_Integer, columnCount));
            columnField.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            columnField.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            columnField.setPadding(10, 15, 10, 10);//left,top,right,bot

            // Color is assigned to fv
            if (IS_DARK) {
                // All three cells of a row get the same shade, so the stripe runs across the whole
                // row.
                tableNameField.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.vtd_row_dark));
                rowNumberField.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.vtd_row_dark));
                columnField.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.vtd_row_dark));
            } else {
                tableNameField.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.vtd_row_light));
                rowNumberField.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.vtd_row_light));
                columnField.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.vtd_row_light));
            }



            // Fields are added to the line of the table
            tableRow.addView(tableNameField);
            tableRow.addView(rowNumberField);
            tableRow.addView(columnField);
            tableRow.setClickable(true);
            // Each listener captures its own tableName, so a tap opens that row's table.
            tableRow.setOnClickListener(view -> tableRow_OnClickEvent(tableName));


            childrenTextViews = new TextView[]{tableNameField, rowNumberField, columnField};

            // The line of the table is addressed to the table
            TABLE.addView(tableRow);
        }

        final Handler handler = new Handler();
        // Posted on this thread's Handler, so the drawer opens 100 ms after onCreate has returned.
        handler.postDelayed(this::openNavigationMenu, 100);

        // Cleared last so that a value left from an earlier instance does not finish this new one
        // on its first onResume.
        closeFromTableActivity = false;
    }

    private void openNavigationMenu() {
        DrawerLayout drawerLayout = this.findViewById(R.id.drawer_layout);
        // Opens the drawer only when it is closed, so a repeated call does nothing.
        Boolean isOpen = drawerLayout.isDrawerOpen(findViewById(R.id.nav_view));

        if (!isOpen) {
            drawerLayout.openDrawer(Gravity.START);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.vtd_settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        if (id == R.id.action_settings) {
            // The settings item is consumed without any action.
            return true;
        }

        if (id == R.id.action_exit) {
            // The flag stays true in the static field until the next onCreate clears it.
            closeFromTableActivity = true;
            this.finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        String title = item.toString();

        // Item 0 is the DATABASE header with the version, so comparing titles separates it from
        // table items. Tapping the header only closes the drawer.
        String databaseTitle = navigationView.getMenu().getItem(0).getTitle().toString();

        if (!databaseTitle.equals(title)) {
            // The drawer stores the item title unchanged.
            AppData.vtd_chosenTableName = item.toString();
            Intent openedTableIntent = new Intent(getApplicationContext(), Opened_Table_Activity.class);
            startActivity(openedTableIntent);
        }

        DrawerLayout drawer = this.findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        return true;
    }


    /**
     * table clicked option
     **/
    private void tableRow_OnClickEvent(String tableName) {
        // A row tap stores the name lowercased, unlike a drawer selection.
        AppData.vtd_chosenTableName = tableName.toLowerCase();
        Intent openedTableIntent = new Intent(getApplicationContext(), Opened_Table_Activity.class);
        startActivity(openedTableIntent);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (closeFromTableActivity) {
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the handle the helper opened in its constructor; db.db must not be used after
        // this.
        db.db.close();
        super.onDestroy();
    }

    private void createNavigationDrawerItems(NavigationView _navigationView) {


        Menu _menu = _navigationView.getMenu();
        // The menu is cleared first, so calling this again rebuilds it instead of appending
        // duplicates.
        _menu.clear();

        // Database name
        String databaseTitle = "DATABASE";
        SpannableString spannableSubMenuTitle = new SpannableString(databaseTitle);


        // The version is read from the opened copy and shown in its own colored span after the
        // DATABASE title.
        String dbVersion = "   version: " + db.db.getVersion();

        SpannableString spannableDbVersion = new SpannableString(dbVersion);
        spannableDbVersion.setSpan(
                new ForegroundColorSpan(ContextCompat.getColor(getApplicationContext(), R.color.vtd_row_changed_dark_text)),
                0,
                dbVersion.length(),
                0);

        // The title and version join into one item, which becomes menu item 0, the one
        // onNavigationItemSelected compares against.
        _menu.add(TextUtils.concat(spannableSubMenuTitle, spannableDbVersion));

        // Subtitle
        String subMenuTitleString = getString(R.string.vtd_navigation_drawer_submenu_title);
        SpannableString spannableString = new SpannableString(subMenuTitleString);
        spannableString.setSpan(
                new ForegroundColorSpan(ContextCompat.getColor(getApplicationContext(), R.color.vtd_submenu_title)),
                0,
                subMenuTitleString.length(),
                0);

        // Table items go in a submenu under a colored heading, so they all come after item 0.
        SubMenu subMenu = _menu.addSubMenu(spannableString);

        // Menu items
        ArrayList<String> tableNames = db.getTableNames();

        // Like the table, this starts at index 1 and skips the first name.
        for (int i = 1; i < tableNames.size(); i++) {
            String tableName = tableNames.get(i);
            subMenu.add(tableName);
        }
        Menu menu = navigationView.getMenu();
        MenuItem menuItem = menu.getItem(0);
        // Marks the database header item as checked.
        menuItem.setCheckable(true).setChecked(true);

        _navigationView.invalidate();
    }
}
