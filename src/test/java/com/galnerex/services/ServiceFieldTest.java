/*
 * Covers the service-field admin form: a grid of rows from the service_field table above a sliding
 * panel with name, detail and enabled inputs. openFields seeds one field, opens the screen and
 * keeps the views the tests drive. The btnVerify button's tag tells its mode: Add while the panel
 * is collapsed, Delete once a field is opened. panel steps the clock frame by frame so the slide
 * finishes before its state is read, and assertAddMode checks everything a reset must restore.
 */
package com.galnerex.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.galnerex.AppTestSupport;
import com.galnerex.activity.AdminServiceFieldFragment;
import com.servicepos.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ServiceFieldTest {

    /**
     * All set by openFields, which every test calls first.
     */
    private AppCompatActivity screen;
    private GridView grid;
    private EditText name;
    private Button addOrDelete;
    private AdminServiceFieldFragment form;

    private void openFields() throws Exception {
        screen = ServiceScreens.login();
        // Seeded before the screen opens, so the grid's first load already holds Bay 1, with id 1.
        AppTestSupport.db().execSQL("INSERT INTO service_field(name, detail) VALUES ('Bay 1', 'left')");
        ServiceScreens.open(screen, R.id.action_service_fields);
        grid = screen.findViewById(R.id.gridview);
        name = screen.findViewById(R.id.txtTableName);
        // One button both adds and deletes, and the tests read its tag, not its text, to tell the
        // mode.
        addOrDelete = screen.findViewById(R.id.btnVerify);
        form = (AdminServiceFieldFragment) screen.getSupportFragmentManager().findFragmentById(R.id.base_container);
    }

    private void tap(View view) {
        view.performClick();
        ServiceScreens.idle();
    }

    private String row(String sql) {
        // Returns the first column of the query's first row as text, used for counts and joined
        // values.
        return android.database.DatabaseUtils.stringForQuery(AppTestSupport.db(), sql, null);
    }

    /** The sliding panel's state once its slide has run, frame by frame. */
    private PanelState panel() {
        // 60 frames of 16 ms give about a second of clock, and computeScroll is called by hand
        // each frame to step the panel's slide.
        for (int i = 0; i < 60; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            form.mLayout.computeScroll();
            ServiceScreens.idle();
        }
        return form.mLayout.getPanelState();
    }

    private void assertAddMode() {
        assertEquals(PanelState.COLLAPSED, panel());
        assertEquals("Add", addOrDelete.getTag());
        assertEquals("", name.getText().toString());
        // The update button shows only while a field is open.
        assertFalse(form.btnUpdate.isShown());
    }

    @Test
    public void fieldsAreListedAddedOpenedUpdatedAndDeleted() throws Exception {
        openFields();
        assertEquals(1, grid.getAdapter().getCount());

        name.setText("Bay 2");
        // In Add mode the typed name is inserted, and the grid shows it as its second child.
        tap(addOrDelete);
        assertEquals("2", row("SELECT COUNT(*) FROM service_field"));
        assertEquals(2, grid.getChildCount());

        // Tapping a grid item opens it: the panel expands, the form is filled and the button
        // switches to Delete.
        tap(grid.getChildAt(1));
        assertEquals(PanelState.EXPANDED, panel());
        assertEquals("Bay 2", name.getText().toString());
        assertEquals("Delete", addOrDelete.getTag());
        name.setText("Bay 1");
        tap(form.btnUpdate);
        // Renaming to another field's name is refused with an alert dialog, not an error on the
        // name field.
        assertEquals(screen.getString(R.string.FieldNameUsedError), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        name.setText("Bay 3");
        ((EditText) screen.findViewById(R.id.txtTableDetail)).setText("right");
        ((CheckBox) screen.findViewById(R.id.cbxTableEnable)).setChecked(false);
        tap(form.btnUpdate);
        // Row id 2 is Bay 2 renamed, and the unticked box is stored as 0.
        assertEquals("Bay 3|right|0", row("SELECT name || '|' || detail || '|' || enabled FROM service_field WHERE id = 2"));
        assertAddMode();

        tap(grid.getChildAt(1));
        // After opening, the button is in Delete mode, so this tap removes Bay 3 and returns the
        // form to Add mode.
        tap(addOrDelete);
        assertEquals("Bay 1", row("SELECT group_concat(name) FROM service_field"));
        assertEquals(1, grid.getAdapter().getCount());
        assertAddMode();
    }

    @Test
    public void theFormRefusesAnEmptyOrTakenNameAndCancelAndBackResetIt() throws Exception {
        openFields();
        // An empty name on add puts an error on the name field and inserts nothing.
        tap(addOrDelete);
        assertEquals(screen.getString(R.string.FieldNameNullError), name.getError().toString());
        name.setText("Bay 1");
        tap(addOrDelete);
        // A taken name on add shows the same alert as on update, and the count stays at 1.
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(refused.isShowing());
        assertEquals(screen.getString(R.string.FieldNameUsedError), shadowOf(refused).getMessage().toString());
        refused.dismiss();
        assertEquals("1", row("SELECT COUNT(*) FROM service_field"));

        tap(grid.getChildAt(0));
        name.setText("");
        tap(form.btnUpdate);
        // Update with an empty name uses a different message from add and leaves the stored name
        // unchanged.
        assertEquals(screen.getString(R.string.NameNullError), name.getError().toString());
        assertEquals("Bay 1", row("SELECT name FROM service_field"));
        // Cancel collapses the panel, clears the form and removes the name field's error.
        tap(screen.findViewById(R.id.btnCancel));
        assertAddMode();
        assertNull(name.getError());

        tap(grid.getChildAt(0));
        // Back while a field is open resets the form and is consumed, so the same fragment stays
        // in the container.
        screen.onBackPressed();
        ServiceScreens.idle();
        assertAddMode();
        assertEquals(form, screen.getSupportFragmentManager().findFragmentById(R.id.base_container));

        // a list that cannot be read shows why, and the form still adds
        AppTestSupport.db().execSQL("ALTER TABLE service_field RENAME TO service_field_away");
        ServiceScreens.open(screen, R.id.action_service_fields);
        // The toast carries the database error's text, which holds SQLite's "no such table".
        assertTrue(ShadowToast.getTextOfLatestToast().contains("no such table"));
        AppTestSupport.db().execSQL("ALTER TABLE service_field_away RENAME TO service_field");
        ((EditText) screen.findViewById(R.id.txtTableName)).setText("Bay 2");
        // Views are looked up again after the screen was reopened, not taken from the fields
        // openFields kept, and the add reaches the restored table.
        tap(screen.findViewById(R.id.btnVerify));
        assertEquals("2", row("SELECT COUNT(*) FROM service_field"));
    }
}
