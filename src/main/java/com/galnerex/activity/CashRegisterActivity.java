/*
 * Cash register role screen. It adds the cash screens to BaseActivity's menu and passes other
 * items up. It also turns keys typed outside text boxes into barcodes: dispatchKeyEvent buffers
 * characters in barcode until Enter, then readBarcode looks the code up, adds the product to the
 * quick order and tells every CashBarcodeScannerObserver. PackagesFragment lists the subscription
 * packages from the store history.
 */
package com.galnerex.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;

import com.galnerex.adapter.ServiceGalneRexPlayStoreSubscriptionAdapter;
import com.galnerex.adapter.WaiterMealAdapter;
import com.galnerex.cashobserver.CashBarcodeScannerObserver;
import com.galnerex.model.AppData;
import com.galnerex.model.Product;
import com.galnerex.model.QuickOrder;
import com.galnerex.util.Util;
import com.servicepos.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Screen of the cash register user. It opens on the quick order, its menu reaches the cash and
 * management screens, and it reads a barcode scanner that types the code and Enter.
 */
public class CashRegisterActivity extends BaseActivity {

    public static final Logger log = LoggerFactory.getLogger(CashRegisterActivity.class);

    /** Characters the scanner typed since the last Enter. */
    public final StringBuilder barcode = new StringBuilder();

    @Override
    public int getMenuResource() {
        return R.menu.cash_register_menu;
    }

    @Override
    public Fragment getFirstFragment() {
        return new CashRegisterQuickOrder();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Cash screens are handled here; any other id, including the shared management screens,
        // goes to BaseActivity.
        if (id == R.id.action_quick_order)
            showFragment(new CashRegisterQuickOrder());
        else if (id == R.id.action_service_order)
            showFragment(new CashRegisterServiceOrder());
        else if (id == R.id.action_stock)
            showFragment(new CashRegisterStockFragment());
        else if (id == R.id.action_reports)
            showFragment(new ReportControlFragment());
        else if (id == R.id.action_packages)
            showFragment(new PackagesFragment());
        else if (id == R.id.action_switch_service_user) {
            // The login screen selects the first service user on its next start.
            AppData.changeUser = true;
            finish();
        } else
            return super.onOptionsItemSelected(item);
        return true;
    }

    /**
     * Keys typed while no text box has the focus are the scanner's: characters are collected and
     * Enter looks the code up.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are read, so each key is counted once. While a text box has the
        // focus, keys reach it and the buffer is left as it is.
        if (event.getAction() == KeyEvent.ACTION_DOWN && !(getCurrentFocus() instanceof EditText)) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                // Example: a scan of "4006" followed by Enter reads "4006" and empties the buffer;
                // an Enter with an empty buffer is still consumed.
                if (barcode.length() > 0) {
                    readBarcode(barcode.toString());
                    // readBarcode catches its own errors, so the buffer is emptied even when the
                    // lookup fails.
                    barcode.setLength(0);
                }
                return true;
            }
            // Keys without a character, such as Shift, give 0 and pass on to the default handling.
            int c = event.getUnicodeChar();
            if (c != 0) {
                barcode.append((char) c);
                return true;
            }
        }
        // Key-up events and keys for a focused text box reach here, so the default handling still
        // sees them.
        return super.dispatchKeyEvent(event);
    }

    /**
     * Adds the product with this QR code to the quick order (one more when it is already there)
     * and tells the barcode observers. An unknown code, or a disabled product's, is reported and
     * adds nothing.
     */
    public void readBarcode(String code) {
        try {
            Product product = AppData.mainApplication.component.getProductService().getProductFromQr(code);
            // An empty mealQr is treated as a lookup that found no product.
            if (product.mealQr.isEmpty() || product.enabled == 0) {
                Toast.makeText(this, getString(R.string.barcode_not_found) + " " + code, Toast.LENGTH_SHORT).show();
                return;
            }
            QuickOrder quick = WaiterMealAdapter.addLine(product);
            for (CashBarcodeScannerObserver observer : AppData.mCashBarcodeScannerObserver) {
                observer.refreshAfterReadBarcode(quick);
            }
        } catch (Throwable e) {
            log.error("readBarcode error. " + Util.getErrorAndShowMsg(e, this));
        }
    }

    /**
     * The subscription packages, in the order the store history lists them.
     */
    public static class PackagesFragment extends ListFragment {

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            try {
                // The view exists here, so the fragment is attached and requireActivity has an
                // activity to return.
                setListAdapter(new ServiceGalneRexPlayStoreSubscriptionAdapter(requireActivity(),
                        AppData.mainApplication.component.getPlayStoreHistoryService().getPlayStoreHistoryList()));
            } catch (Throwable e) {
                log.error("PackagesFragment error. " + Util.getErrorAndShowMsg(e, getActivity()));
            }
        }
    }
}
