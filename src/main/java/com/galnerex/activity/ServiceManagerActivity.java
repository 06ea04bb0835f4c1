/*
 * Supplies BaseActivity with this screen's menu and its first fragment, a service order, and
 * handles two menu items: one shows a fresh service order, the other sets
 * AppData.changeUserServiceToCash and finishes.
 */
package com.galnerex.activity;

import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.galnerex.model.AppData;
import com.servicepos.R;

/**
 * Screen of the service user: the service order, and a switch back to the cash register.
 */
public class ServiceManagerActivity extends BaseActivity {

    @Override
    public int getMenuResource() {
        return R.menu.service_manager_menu;
    }

    @Override
    public Fragment getFirstFragment() {
        return new CashRegisterServiceOrder();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // A new fragment each time, so its tabs are rebuilt from the current categories.
        if (id == R.id.action_service_order)
            showFragment(new CashRegisterServiceOrder());
        else if (id == R.id.action_switch_cash_register) {
            // The login screen selects the first cash register user on its next start.
            AppData.changeUserServiceToCash = true;
            finish();
        } else
            return super.onOptionsItemSelected(item);
        return true;
    }
}
