/*
 * Fills the inherited tab list during creation with one pager item per service category, titled by
 * its categoryName and given two colours from the login activity's resources. A failure anywhere
 * in the loop is logged and stops adding tabs, so the tabs added before it remain.
 */
package com.galnerex.activity;

import android.os.Bundle;

import com.galnerex.model.AppData;
import com.galnerex.model.ServiceCategory;
import com.galnerex.util.Util;
import com.servicepos.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Service order screen: one tab per service category, each listing that category's services.
 */
public class CashRegisterServiceOrder extends ServiceOrderSlidingTabsColorsFragment {

    public static final Logger log = LoggerFactory.getLogger(CashRegisterServiceOrder.class);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Tabs follow the order in which getServiceCategoryList returns the categories.
            for (ServiceCategory category : AppData.mainApplication.component.getServiceCategoryService().getServiceCategoryList()) {
                mTabs.add(new SamplePagerItem(category.categoryName,
                        LoginActivity.getStringResources().getColor(R.color.login_text_color),
                        LoginActivity.getStringResources().getColor(R.color.White)));
            }
        } catch (Throwable e) {
            log.error("onCreate error. " + Util.getErrorAndShowMsg(e, getActivity()));
        }
    }
}
