/*
 * Lets an admin list, add, rename, enable or disable, and delete service fields. onCreateView
 * inflates one of two layouts chosen by AppData.screenSize, wires the form buttons, makes this
 * fragment the only entry in AppData.mAdminTableObserver, and fills a two-column grid through
 * refreshAdapter. When onDataChanged receives a picked field, it copies the field into
 * serviceField and switches the form to edit mode: btnAdd is tagged "Delete" and btnUpdate is
 * shown. cleanScreen switches back, tagging btnAdd "Add". The tag string on btnAdd is the shared
 * state that decides what the add and update handlers do, and below screen size 9 the form lives
 * in a sliding panel whose collapse also resets it.
 */
package com.galnerex.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.galnerex.adapter.AdminServiceFieldCardViewAdapter;
import com.galnerex.adminobservers.AdminServiceFieldObserver;
import com.galnerex.model.AppData;
import com.galnerex.model.Service_Field;
import com.galnerex.service.OrderService;
import com.galnerex.service.ServiceFieldService;
import com.galnerex.util.IOnBackPressed;
import com.galnerex.util.Util;
import com.servicepos.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdminServiceFieldFragment extends Fragment implements IOnBackPressed, AdminServiceFieldObserver {

    public static final Logger log = LoggerFactory.getLogger(AdminServiceFieldFragment.class);

    public GridView gridView;
    public AdminServiceFieldCardViewAdapter adminServiceFieldCardViewAdapter = null;

    public EditText txtTableName;
    public EditText txtTableDetail;
    public CheckBox isTableEnabled;
    public Button btnAdd;
    public Button btnCancel;
    public Button btnUpdate;
    public TextView infoTable;
    public SlidingUpPanelLayout mLayout;
    /**
     * The field being edited, a copy made in onDataChanged. Update writes the form onto this copy,
     * not onto the object the caller passed in, and Delete removes this object.
     */
    public Service_Field serviceField;

    public LinearLayout llButtonsCancelAdd;

    public ServiceFieldService serviceFieldService;


    public OrderService orderService;

    /**
     * Restores the Add-mode button row: the row is emptied, then btnAdd alone is put back with
     * weight 3 and 5-pixel side margins. The same LayoutParams object is also handed to btnCancel,
     * so both buttons share one instance.
     */
    public final void AddButtonView() {
        llButtonsCancelAdd.removeAllViews();
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 3);
        btnAdd.setLayoutParams(buttonParams);
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) btnAdd.getLayoutParams();
        marginParams.setMargins(5, 0, 5, 0);
        btnAdd.setLayoutParams(marginParams);
        btnCancel.setLayoutParams(marginParams);
        llButtonsCancelAdd.addView(btnAdd);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        log.info("AdminServiceFieldFragment-> onCreateView Started");
        super.onCreate(savedInstanceState);
        // Both services come from the application component each time the view is created.
        serviceFieldService = AppData.mainApplication.component.getServiceFieldService();
        orderService = AppData.mainApplication.component.getOrderService();

        View view = null;
        try {

            // Sizes 9 and up use the single-page layout, and smaller sizes use the layout with a
            // sliding panel. For that reason mLayout is only looked up below 9, and every later
            // panel call is guarded by the same test.
            if (AppData.screenSize >= 9) {
                view = inflater.inflate(R.layout.activity_admin_service_field_fragment, container, false);
            }
            else {
                view = inflater.inflate(R.layout.activity_admin_service_field_tablet, container, false);
            }

            txtTableName = view.findViewById(R.id.txtTableName);
            txtTableDetail = view.findViewById(R.id.txtTableDetail);
            isTableEnabled = view.findViewById(R.id.cbxTableEnable);
            gridView = view.findViewById(R.id.gridview);
            btnAdd = view.findViewById(R.id.btnVerify);
            btnCancel = view.findViewById(R.id.btnCancel);
            btnUpdate = view.findViewById(R.id.btnUpdate);
            infoTable = view.findViewById(R.id.infoTable);
            // The click handlers compare this tag, not the button text, to pick Add or Delete; it
            // starts as "Add".
            btnAdd.setTag("Add");
            infoTable.setText(LoginActivity.getStringResources().getString(R.string.sfman1));

            llButtonsCancelAdd = view.findViewById(R.id.llButtonsCancelAdd);
            LinearLayout llTableName = view.findViewById(R.id.llTableName);
            LinearLayout llTableEnable = view.findViewById(R.id.llTableEnable);
            LinearLayout llTableDetail = view.findViewById(R.id.llTableDetail);
            // Taps on a row are forwarded to its input. The enable row only shows a hint toast, so
            // the checkbox itself must be tapped.
            llTableName.setOnClickListener(v -> txtTableName.requestFocus());
            llTableDetail.setOnClickListener(v -> txtTableDetail.requestFocus());
            llTableEnable.setOnClickListener(v -> Toast.makeText(getActivity(), getString(R.string.ClickCB), Toast.LENGTH_LONG).show());

            // Clearing before adding leaves this fragment as the only registered observer.
            AppData.mAdminTableObserver.clear();
            AppData.mAdminTableObserver.add(this);
            AddButtonView();

            if (AppData.screenSize < 9) {
                mLayout = view.findViewById(R.id.sliding_layout);
                mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
                    @Override
                    public void onPanelSlide(View panel, float slideOffset) {
                    }

                    @Override
                    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                        // Collapsing the panel by any means resets the form to Add mode, and
                        // expanding it recolours the header.
                        if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                            cleanScreen();
                        }
                        if (AppData.screenSize < 9) {
                            if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                                infoTable.setTextColor(getResources().getColor(R.color.login_text_color_flu2));
                                infoTable.setBackgroundColor(getResources().getColor(R.color.login_text_color));
                            }
                        }
                    }
                });
            }

            // A touch anywhere on the page hides the keyboard. Returning false lets the touch go
            // on to normal handling.
            view.setOnTouchListener((v, e) -> {
                //  close keyboard
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                return false;
            });

            // A list that cannot be read is shown as an error; the form below still gets its buttons.
            try {
                refreshAdapter();
            } catch (Throwable e) {
                log.error("refreshAdapter error. " + Util.getErrorAndShowMsg(e, getActivity()));
            }

            // One button serves both Add and Delete. The name must be non-empty in both cases, so
            // a delete also needs text in the name box, which onDataChanged fills.
            btnAdd.setOnClickListener(v -> {

                Service_Field field = new Service_Field();

                String fieldName = txtTableName.getText().toString();
                if (fieldName.isEmpty()) {
                    txtTableName.setError(getResources().getString(R.string.FieldNameNullError));
                    return;
                } else {
                    field.setName(fieldName);
                }

                try  {
                    String tag = btnAdd.getTag().toString();
                    if (tag.equalsIgnoreCase("Delete")) {
                        // Deletes the copy stored by onDataChanged, not the new field built above.
                        // cleanScreen then restores Add mode and reloads the grid.
                        serviceFieldService.deleteServiceField(this.serviceField);
                        txtTableName.setText("");
                        txtTableDetail.setText("");
                        txtTableName.setError(null);
                        cleanScreen();
                    }
                    else if (tag.equalsIgnoreCase("Add")) {
                        // Only the name is stored on a new field; the detail text and the checkbox
                        // are not read here.
                        serviceFieldService.addServiceField(field);
                        txtTableName.setText("");
                        txtTableDetail.setText("");
                        txtTableName.setError(null);
                        refreshAdapter();
                    }
                }
                catch (Throwable e) {
                    // On failure the form is left as it was, and the error is shown through the
                    // service-layer message helper.
                    log.error("btnAdd.OnClick error." + e.getMessage() + ", stack: " + Util.getStackTrace(e));
                    Util.showMessageForServiceLayerException(e, getActivity());
                }
            });

            btnCancel.setOnClickListener(v -> {
                // Wide screens reset directly. Small screens only collapse the panel, and the
                // slide listener then calls cleanScreen.
                if (AppData.screenSize >= 9) {
                    cleanScreen();
                }
                else {
                    mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
            });

            // Update needs a field picked from the grid. While the tag is still "Add", serviceField
            // has not been set by onDataChanged, so the handler shows an error and stops.
            btnUpdate.setOnClickListener(v -> {

                String fieldName = txtTableName.getText().toString();
                if (fieldName.isEmpty()) {
                    txtTableName.setError(getResources().getString(R.string.NameNullError));
                    return;
                }

                try {
                    String tag = btnAdd.getTag().toString();
                    if (tag.equalsIgnoreCase("Add")) {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.errorFlu), Toast.LENGTH_LONG).show();
                        return;
                    }
                } catch (Throwable e) {
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                    log.error("UpdateTableBtn Error. " + e.getMessage() + ", stack: " + Util.getStackTrace(e));
                    return;
                }

                try {
                    this.serviceField.setName(txtTableName.getText().toString());
                    this.serviceField.setDetail(txtTableDetail.getText().toString());
                    // The checkbox maps to the enabled byte: checked gives 1 and unchecked gives
                    // 0.
                    if (isTableEnabled.isChecked()) {
                        this.serviceField.setEnabled((byte)1);
                    }
                    else {
                        this.serviceField.setEnabled((byte)0);
                    }
                    // If the update throws, the handler returns before the reset below, so the
                    // form stays in edit mode with the user's input.
                    serviceFieldService.updateServiceField(this.serviceField);
                } catch (Throwable e) {
                    log.error("btnUpd OnClick Error.  : " + e.getMessage() + " | " + e.getMessage() + ", stack: " + Util.getStackTrace(e));
                    Util.showMessageForServiceLayerException(e, getActivity());
                    return;
                }

                // After a successful update the form returns to Add mode, on small screens through
                // the panel collapse.
                if (AppData.screenSize >= 9) {
                    cleanScreen();
                }
                else {
                    mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }

                try {
                    refreshAdapter();
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            });

        } catch (Throwable e) {
            // Any failure during setup is logged and shown. The view is still returned, possibly
            // only partly wired, or null if inflation itself threw.
            log.error("onCreateView error. " + Util.getErrorAndShowMsg(e, getActivity()));
        }

        return view;
    }


    /**
     * Observer callback for a field picked from the list; only field is read here, while fieldList
     * and action are not used. It fills the form from a copy and switches to edit mode: red
     * "Delete" button, visible Update button, and an expanded panel on small screens.
     */
    @Override
    public void onDataChanged(Service_Field field, List<Service_Field> fieldList, String action){

        Service_Field copy = new Service_Field(field.getId(), field.getName(), field.getStatus(), field.getDetail(), field.getEnabled(), field.getPrev_status());
        this.serviceField = copy;
        log.info("AdminServiceFieldFragment->  openScreen");
        txtTableName.setText(copy.getName());
        txtTableDetail.setText(copy.getDetail());
        // Only 0 counts as disabled; any other value checks the box.
        if (copy.getEnabled() == 0) {
            isTableEnabled.setChecked(false);
        }
        else {
            isTableEnabled.setChecked(true);
        }
        btnUpdate.setVisibility(View.VISIBLE);
        btnAdd.setBackgroundResource(R.drawable.red_rectangle);
        btnAdd.setTag("Delete");
        btnAdd.setText(getString(R.string.delete));
        btnUpdate.setText(getString(R.string.update));

        infoTable.setText(copy.getName() + " : " + getString(R.string.FieldManagement_Edit));

        if (AppData.screenSize < 9) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        }

        // The row is rebuilt with Delete and Update at weight 1.5 each, so they split the width
        // equally.
        llButtonsCancelAdd.removeAllViews();
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.5f);
        btnAdd.setLayoutParams(buttonParams);
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) btnAdd.getLayoutParams();
        marginParams.setMargins(5, 0, 5, 0);
        btnAdd.setLayoutParams(marginParams);

        buttonParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.5f);
        btnUpdate.setLayoutParams(buttonParams);
        marginParams = (ViewGroup.MarginLayoutParams) btnUpdate.getLayoutParams();
        marginParams.setMargins(5, 0, 5, 0);
        btnUpdate.setLayoutParams(marginParams);
        // btnCancel is given the same LayoutParams object as btnUpdate.
        btnCancel.setLayoutParams(marginParams);
        llButtonsCancelAdd.addView(btnAdd);
        llButtonsCancelAdd.addView(btnUpdate);
    }

    /**
     * Returns the form to Add mode: the header text depends on screen size, the inputs and error
     * are cleared, the button is tagged "Add" in green, and Update is hidden. Small screens also
     * collapse the panel and restore the header colours; then the Add row is rebuilt and the grid
     * reloaded.
     */
    public final void cleanScreen() {
        log.info("AdminServiceFieldFragment-> cleanScreen");
        if (AppData.screenSize < 9) {
            infoTable.setText(getString(R.string.FieldManagement_InfoTablet));
        }
        else {
            infoTable.setText(getString(R.string.FieldManagement_Info));
        }

        txtTableName.setText("");
        btnAdd.setText(getString(R.string.add));
        btnAdd.setBackgroundResource(R.drawable.green_rectangle);
        btnAdd.setTag("Add");
        btnUpdate.setVisibility(View.INVISIBLE);
        txtTableDetail.setText("");
        txtTableName.setError(null);

        if (AppData.screenSize < 9) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            infoTable.setTextColor(getResources().getColor(R.color.login_text_color));
            infoTable.setBackgroundColor(getResources().getColor(R.color.White));
        }

        AddButtonView();

        // A failed reload is only printed, and the form stays reset.
        try {
            refreshAdapter();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        log.info("AdminTableFragment->  onCreateAnimation");
        // Always fades in when entering and fades out when leaving, whatever transit and nextAnim
        // ask for.
        return AnimationUtils.loadAnimation(getActivity(), enter ? android.R.anim.fade_in : android.R.anim.fade_out);
    }

    /**
     * Reads the whole field list from the service and builds a new adapter on every call, in a
     * fixed two-column grid. Errors are thrown to the caller, so each call site chooses how to
     * handle them.
     */
    public final void refreshAdapter() throws Throwable {
        List<Service_Field> fieldList = serviceFieldService.getServiceFieldListInfo();
        adminServiceFieldCardViewAdapter = new AdminServiceFieldCardViewAdapter(getActivity(), fieldList);
        gridView.setNumColumns(2);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setAdapter(adminServiceFieldCardViewAdapter);
    }

    @Override
    public boolean onBackPressed() {
        // Back always resets the form and reports the press as handled.
        cleanScreen();
        return true;
    }
}
