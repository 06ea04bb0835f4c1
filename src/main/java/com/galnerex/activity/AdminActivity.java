/*
 * Admin role screen: BaseActivity's toolbar and container with the admin menu resource, and the
 * users screen shown first.
 */
package com.galnerex.activity;

import androidx.fragment.app.Fragment;

import com.servicepos.R;

/**
 * Screen of the admin user: the management screens, reached through the menu.
 */
public class AdminActivity extends BaseActivity {

    @Override
    public int getMenuResource() {
        return R.menu.admin_menu;
    }

    @Override
    public Fragment getFirstFragment() {
        return new AdminUserFragment();
    }
}
