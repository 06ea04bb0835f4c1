/*
 * Checks the database viewer end to end under Robolectric: after a cash-register login it adds one
 * employee row and an index, opens the viewer from the menu and reads every table-list row as
 * "name|row count|column count|". It then clicks the employee row and checks the table screen,
 * opens the settings table from the drawer, and exits. texts flattens a view tree to compare
 * screens as strings, and open builds a table screen from the intent the viewer last started.
 */
package com.galnerex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import com.galnerex.AppTestSupport;
import com.galnerex.activity.Opened_Database_Activity;
import com.galnerex.activity.Opened_Table_Activity;
import com.google.android.material.navigation.NavigationView;
import com.servicepos.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The database viewer from the cash register menu: tables with counts, one table, exit. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseViewerTest {

    /** The texts of the TextViews under view, in order, joined by "|". */
    private static String texts(View view) {
        // A TextView (or subclass) ends the recursion with its text and a separator, so a row with
        // cells "a" and "b" gives "a|b|".
        if (view instanceof TextView)
            return ((TextView) view).getText() + "|";
        StringBuilder all = new StringBuilder();
        // The loop condition also tests for ViewGroup, so a plain View that is not a TextView
        // contributes an empty string.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        return all.toString();
    }

    private static Activity open(Activity from) {
        // getNextStartedActivity takes the intent off the started queue, so each call needs a
        // fresh start from the viewer before it.
        return Robolectric.buildActivity(Opened_Table_Activity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    @Test
    public void listsTablesOpensOneAndExits() throws Exception {
        Activity screen = AppTestSupport.loginAs("Cash Register", null);
        AppTestSupport.db().execSQL("INSERT INTO employee (name, phoneNumber) VALUES ('Ayşe', '5551234567')");
        // The index puts a non-table entry into sqlite_master; the row-count check below counts
        // only type 'table', so an index must not show as a row.
        AppTestSupport.db().execSQL("CREATE INDEX employee_name ON employee (name)");
        shadowOf(screen).clickMenuItem(R.id.action_database_viewer);
        ActivityController<Opened_Database_Activity> viewer = Robolectric.buildActivity(Opened_Database_Activity.class,
                shadowOf(screen).getNextStartedActivity()).setup();

        TableLayout tables = viewer.get().findViewById(R.id.table);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < tables.getChildCount(); i++)
            rows.add(texts(tables.getChildAt(i)));
        // Employee reads 1 row and 3 columns (id, name, phoneNumber); the settings row count is
        // queried, not fixed, because login already fills that table.
        assertTrue(rows.toString(), rows.contains("users|3|6|") && rows.contains("employee|1|3|") && rows.contains("settings|" +
                AppTestSupport.db().compileStatement("SELECT COUNT(*) FROM settings").simpleQueryForLong() + "|2|"));
        // One row fewer than sqlite_master has tables, so the viewer leaves exactly one table out.
        assertEquals(AppTestSupport.db().compileStatement("SELECT COUNT(*) - 1 FROM sqlite_master WHERE type = 'table'").simpleQueryForLong(),
                rows.size());

        // rows was filled in child order, so its index is also the child index of the employee
        // row.
        tables.getChildAt(rows.indexOf("employee|1|3|")).performClick();
        assertEquals("id|name|phoneNumber|1|Ayşe|5551234567|", texts(((ViewGroup) open(viewer.get()).findViewById(android.R.id.content))
                .getChildAt(0)).replaceFirst("^employee\\|", ""));

        // Item 1 of the drawer menu holds a submenu titled by table name; the loop keeps the last
        // match, null if none.
        SubMenu drawer = ((NavigationView) viewer.get().findViewById(R.id.nav_view)).getMenu().getItem(1).getSubMenu();
        MenuItem settings = null;
        for (int i = 0; i < drawer.size(); i++)
            if (drawer.getItem(i).getTitle().toString().equals("settings"))
                settings = drawer.getItem(i);
        viewer.get().onNavigationItemSelected(settings);
        // The viewer is moved to the background before the table screen opens, so the later
        // restart brings it back to the front.
        viewer.pause().stop();
        Activity table = open(viewer.get());
        assertTrue(texts(table.findViewById(android.R.id.content)).contains("name (unique)|value|"));

        shadowOf(table).clickMenuItem(R.id.action_exit);
        assertTrue(table.isFinishing());
        viewer.restart().start().resume();
        // Exit on the table screen finishes it, and the viewer finishes too once it resumes.
        assertTrue(viewer.get().isFinishing());
    }
}
