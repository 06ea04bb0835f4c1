/*
 * Shows a tab strip over a ViewPager, and the public mTabs list drives every page and tab color.
 * onViewCreated sets an adapter backed by the child fragment manager on the pager, binds the strip
 * and installs a colorizer that reads each tab's colors from mTabs by position. The adapter takes
 * its count, titles and page fragments from the same list. Each SamplePagerItem builds its page
 * through WaiterServiceContentFragment.newInstance, passing its title and colors. Items have to be
 * in mTabs before the pager asks for them, and an empty list shows no tabs.
 */
package com.galnerex.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galnerex.adapter.SlidingTabLayout;
import com.galnerex.util.Util;
import com.servicepos.R;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServiceOrderSlidingTabsColorsFragment extends Fragment {

	public static final Logger log = LoggerFactory.getLogger(ServiceOrderSlidingTabsColorsFragment.class);
    /**
     * Shared by the adapter and the colorizer, so index i of this list is both page i and tab i.
     */
    public final List<SamplePagerItem> mTabs = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_waiter_select_meal_fragment_sliding_tab, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    	try {
	    	ViewPager mViewPager = view.findViewById(R.id.viewpager);
	        mViewPager.setAdapter(new SampleFragmentPagerAdapter(getChildFragmentManager()));
	
	        SlidingTabLayout mSlidingTabLayout = view.findViewById(R.id.sliding_tabs);
	        mSlidingTabLayout.setViewPager(mViewPager);
	        // These callbacks run later, outside the surrounding try, so a position outside mTabs
	        // throws from here.
	        mSlidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {

	            @Override
	            public int getIndicatorColor(int position) {
	                return mTabs.get(position).getIndicatorColor();
	            }

	            @Override
	            public int getDividerColor(int position) {
	                return mTabs.get(position).getDividerColor();
	            }

	        });
    	} catch (Throwable e) {
	        // Catching Throwable logs and shows the error instead of crashing the screen, though
	        // the pager may be left unbound.
	        log.error("onViewCreated error. "+ Util.getErrorAndShowMsg(e, getActivity()));
		}

    }

    /**
     * Pager adapter creating one service content fragment per tab.
     */
    public class SampleFragmentPagerAdapter extends FragmentPagerAdapter {

        public SampleFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
        	try {
				// The list is read on every call, so its size at the moment the pager asks is the
				// tab count.
				return mTabs.size();
			} catch (Throwable e) {
		        log.error("getCount error. "+ Util.getErrorAndShowMsg(e, getActivity()));
		        return 0;
			}
        }

        @Override
        public Fragment getItem(int i) {
            try {
				SamplePagerItem pagerItem = mTabs.get(i);
				// If the lookup or the page factory fails, the error is logged and null is
				// returned instead of a page.
				return pagerItem.createFragment();
			} catch (Throwable e) {
		        log.error("getItem error. "+ Util.getErrorAndShowMsg(e, getActivity()));
				return null;
			}
        }

        @Override
        public CharSequence getPageTitle(int position) {
            try {
				return mTabs.get(position).getTitle();
			} catch (Throwable e) {
		        log.error("getPageTitle error. "+ Util.getErrorAndShowMsg(e, getActivity()));
				return null;
			}
        }

    }

    /**
     * Title and tab colors of one pager tab.
     */
    public static class SamplePagerItem {
        /**
         * Fixed at construction, so the same title and colors feed both the tab strip and the page
         * fragment.
         */
        public final CharSequence mTitle;
        public final int mIndicatorColor;
        public final int mDividerColor;

        public SamplePagerItem(CharSequence title, int indicatorColor, int dividerColor) {
            mTitle = title;
            mIndicatorColor = indicatorColor;
            mDividerColor = dividerColor;
        }

        Fragment createFragment() {
        	try {
				// Failures are logged with Util.getErrorMsg, which takes no activity, and yield
				// null.
				return WaiterServiceContentFragment.newInstance(getTitle(), getIndicatorColor(), getDividerColor());
			} catch (Throwable e) {
		        log.error("createFragment error. "+ Util.getErrorMsg(e));
				return null;
			}
        }

        /**
         * The outer fragment's colorizer can call these private getters because Java gives code
         * anywhere in one top-level class access to the private members of its nested classes.
         */
        private CharSequence getTitle() {
            return mTitle;
        }

        private int getIndicatorColor() {
            return mIndicatorColor;
        }

        private int getDividerColor() {
            return mDividerColor;
        }

    }
}
