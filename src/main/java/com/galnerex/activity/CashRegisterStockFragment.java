/*
 * Turns the product categories into pager tabs. onCreate reads the categories from the category
 * service and adds one tab entry per category to mTabs. onViewCreated then attaches a pager
 * adapter and a sliding tab strip, and both read mTabs by position, so page count, titles, page
 * fragments and tab colors all come from that one list. mTabs is filled in onCreate, which the
 * fragment lifecycle runs before onViewCreated.
 */
package com.galnerex.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.ListFragment;
import androidx.viewpager.widget.ViewPager;

import com.galnerex.adapter.SlidingTabLayout;
import com.galnerex.model.AppData;
import com.galnerex.model.ProductCategory;
import com.galnerex.service.OrderService;
import com.galnerex.service.ProductCategoryService;
import com.galnerex.service.ProductService;
import com.galnerex.service.SettingsService;
import com.galnerex.util.IOnBackPressed;
import com.galnerex.util.Util;
import com.servicepos.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CashRegisterStockFragment extends ListFragment implements IOnBackPressed {

    public static final Logger log = LoggerFactory.getLogger(CashRegisterStockFragment.class);

    public OrderService orderService;
    public SettingsService settingsService;
    public ProductService mealService;
    public ProductCategoryService mealCategoryService;

    /**
     * Position i in the pager, the tab strip and the colorizer all mean entry i here, in the order
     * the category service returned them. This class only adds entries.
     */
    public final List<AdminStockSlidingTabColorsFragment.SamplePagerItem> mTabs = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        orderService = AppData.mainApplication.component.getOrderService();
        settingsService = AppData.mainApplication.component.getSettingsService();
        mealService = AppData.mainApplication.component.getProductService();
        mealCategoryService = AppData.mainApplication.component.getProductCategoryService();

        // If reading the categories fails, the error is logged and shown. mTabs keeps only the
        // entries added before the failure, so the pager may show fewer tabs or none.
        try {
            Collection<ProductCategory> categories = mealCategoryService.getProductCategoryList();

            for (ProductCategory category : categories) {
                // Each tab takes the category name as its title plus two colors from
                // LoginActivity's resources. Every tab gets the same pair, so the colors don't
                // vary by category.
                mTabs.add(new AdminStockSlidingTabColorsFragment.SamplePagerItem(category.categoryName, LoginActivity.getStringResources().getColor(R.color.login_text_color),
                        LoginActivity.getStringResources().getColor(R.color.White)));
            }
        } catch (Throwable e) {
            log.error("onCreate error. " + Util.getErrorAndShowMsg(e, getActivity()));
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Every enter transition fades in and every exit fades out; transit and nextAnim are
        // ignored.
        return AnimationUtils.loadAnimation(getActivity(), enter ? android.R.anim.fade_in : android.R.anim.fade_out);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View contentView;

        // A screenSize below 9 picks the _tablet layout and 9 or more picks the other. For
        // example, a value of 7 inflates activity_admin_select_stock_fragment_tablet.
        if(AppData.screenSize < 9)
        {
            contentView = inflater.inflate(R.layout.activity_admin_select_stock_fragment_tablet, container, false);
        }
        else
        {
            contentView = inflater.inflate(R.layout.activity_admin_select_stock_fragment, container, false);
        }


        // Reports every hover event on the root view as handled.
        contentView.setOnHoverListener((v, event) -> true);

        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        try {
            // Both views are looked up by id, so either layout must contain viewpager and
            // sliding_tabs. If one is missing, the resulting exception is logged and shown by the
            // catch.
            final ViewPager viewPager = view.findViewById(R.id.viewpager);
            viewPager.setAdapter(new YemekSecFragmentPagerAdapter(getChildFragmentManager()));

            final SlidingTabLayout slidingTabLayout = view.findViewById(R.id.sliding_tabs);
            slidingTabLayout.setViewPager(viewPager);

            // Colors are looked up by tab position in mTabs, the same indexing the adapter uses.
            slidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {

                @Override
                public int getIndicatorColor(int position) {
                    return mTabs.get(position).mIndicatorColor;
                }

                @Override
                public int getDividerColor(int position) {
                    return mTabs.get(position).mDividerColor;
                }

            });
        } catch (Throwable e) {
            log.error("onViewCreated error. " + Util.getErrorAndShowMsg(e, getActivity()));
        }

    }

    /**
     * Built on the child fragment manager, so the page fragments belong to this fragment rather
     * than to the activity.
     */
    public class YemekSecFragmentPagerAdapter extends FragmentPagerAdapter {

        public YemekSecFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            try {
                // The page count equals the number of category tabs; with no categories the pager
                // has no pages.
                return mTabs.size();
            } catch (Throwable e) {
                log.error("ServiceFragmentPager getCount error. " + Util.getErrorAndShowMsg(e, getActivity()));
                return 0;
            }
        }

        @Override
        public Fragment getItem(int i) {
            try {
                // The page fragment is made by the tab entry at position i. If that throws, the
                // error is logged and shown and null is returned.
                return mTabs.get(i).createFragment(i);
            } catch (Throwable e) {
                log.error("ServiceFragmentPager getItem error. " + Util.getErrorAndShowMsg(e, getActivity()));
                return null;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            try {
                return mTabs.get(position).mTitle;
            } catch (Throwable e) {
                log.error("ServiceFragmentPager getPageTitle error. " + Util.getErrorAndShowMsg(e, getActivity()));
                return null;
            }
        }

    }

    @Override
    public boolean onBackPressed() {
        // Always returns true.
        return true;
    }

}
