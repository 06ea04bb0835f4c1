/*
 * Builds the whole screen in code: a toolbar titled with the chosen name, then a TableLayout
 * filled from one SELECT * cursor, with a bold header row of column names followed by one row per
 * record. The DatabaseHelper_vtd opened in onCreate is kept in db and closed in onDestroy, so
 * every read must happen between the two. The table sits in a horizontal scroll view inside a
 * vertical one, so both wide and long tables scroll.
 */
package com.galnerex.activity;

import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.galnerex.model.AppData;
import com.servicepos.R;

/**
 * Shows the table chosen in the database viewer (AppData.vtd_chosenTableName) from the database
 * copy: its columns, unique ones marked, and its rows. Exit closes the viewer too.
 */
public class Opened_Table_Activity extends AppCompatActivity {

    public DatabaseHelper_vtd db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        db = new DatabaseHelper_vtd(getApplicationContext());
        // Read once, so the title and the query both use the name chosen when the screen was
        // created.
        String tableName = AppData.vtd_chosenTableName;

        Toolbar toolbar = new Toolbar(this);
        toolbar.setTitle(tableName);
        if (getActionBar() != null)
            getActionBar().hide();
        // Made the support action bar so that the vtd_settings menu, with its exit item, appears
        // on this toolbar.
        setSupportActionBar(toolbar);

        TableLayout table = new TableLayout(this);
        // A table name cannot be a ? parameter; it comes from sqlite_master and is quoted.
        Cursor cursor = db.db.rawQuery("SELECT * FROM \"" + tableName.replace("\"", "\"\"") + "\"", null);
        TableRow header = new TableRow(this);
        header.setBackgroundColor(ContextCompat.getColor(this, R.color.vtd_row_middle));
        for (String column : cursor.getColumnNames()) {
            // isUnique is asked for each column, and a unique column's header gets vtd_unique_mark
            // appended after a space.
            header.addView(cell(db.isUnique(tableName, column) ? column + " " + getString(R.string.vtd_unique_mark) : column, true));
        }
        table.addView(header);
        while (cursor.moveToNext()) {
            TableRow row = new TableRow(this);
            // Row colour follows the cursor position: rows 0 and 2 are dark, row 1 is light.
            row.setBackgroundColor(ContextCompat.getColor(this, cursor.getPosition() % 2 == 0 ? R.color.vtd_row_dark : R.color.vtd_row_light));
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                // Blob columns show the fixed text (BLOB) instead of having their bytes read as a
                // string.
                row.addView(cell(cursor.getType(i) == Cursor.FIELD_TYPE_BLOB ? "(BLOB)" : cursor.getString(i), false));
            }
            table.addView(row);
        }
        // Closed once every row has been copied into views, which keep only the strings.
        cursor.close();

        HorizontalScrollView horizontal = new HorizontalScrollView(this);
        horizontal.addView(table);
        ScrollView vertical = new ScrollView(this);
        vertical.addView(horizontal);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(toolbar);
        root.addView(vertical);
        setContentView(root);
    }

    public TextView cell(String text, boolean bold) {
        TextView cell = new TextView(this);
        cell.setText(text);
        cell.setPadding(12, 6, 12, 6);
        if (bold)
            cell.setTypeface(null, Typeface.BOLD);
        return cell;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.vtd_settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_exit) {
            // The database screen below finishes when it resumes.
            Opened_Database_Activity.closeFromTableActivity = true;
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Closes the connection that onCreate opened, before the activity itself is torn down.
        db.db.close();
        super.onDestroy();
    }
}
