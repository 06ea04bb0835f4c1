/*
 * Builds the tabs of the products management screen: one per product category, in the order the
 * category service returns them, each with the same indicator and divider colors.
 */
package com.galnerex.activity;

import android.os.Bundle;

import com.galnerex.model.AppData;
import com.galnerex.model.ProductCategory;
import com.galnerex.util.Util;
import com.servicepos.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Products screen: one tab per product category, each listing that category's products.
 */
public class AdminMealFragment extends AdminSlidingTabColorsFragment {

    public static final Logger log = LoggerFactory.getLogger(AdminMealFragment.class);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // If the category lookup throws midway, the tabs already added stay and the error is
            // logged and shown.
            for (ProductCategory category : AppData.mainApplication.component.getProductCategoryService().getProductCategoryList()) {
                mTabs.add(new SamplePagerItem(category.categoryName,
                        LoginActivity.getStringResources().getColor(R.color.login_text_color),
                        LoginActivity.getStringResources().getColor(R.color.White)));
            }
        } catch (Throwable e) {
            log.error("onCreate error. " + Util.getErrorAndShowMsg(e, getActivity()));
        }
    }
}
