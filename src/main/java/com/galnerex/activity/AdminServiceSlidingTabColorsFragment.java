/*
 * Hosts a ViewPager under a SlidingTabLayout, with one AdminServiceFragmentContainer page per
 * entry in mTabs. The pager adapter takes its count, titles and pages from mTabs. The tab
 * colorizer reads indicator and divider colours from the same entries by position, so the order of
 * mTabs sets tab order, titles and colours together.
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
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdminServiceSlidingTabColorsFragment extends Fragment {

    public static final Logger log = LoggerFactory.getLogger(AdminServiceSlidingTabColorsFragment.class);

    /**
     * One entry per tab; pager and colorizer positions index straight into it.
     */
    public final List<SamplePagerItem> mTabs = new ArrayList<SamplePagerItem>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.activity_admin_service_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        try {
            ViewPager viewPager = view.findViewById(R.id.a);
            viewPager.setAdapter(new SampleFragmentPagerAdapter(getChildFragmentManager()));

            SlidingTabLayout slidingTabLayout = view.findViewById(R.id.sliding_tabs);
            slidingTabLayout.setViewPager(viewPager);

            // Set a TabColorizer to customize the indicator and divider colors. Here we just retrieve
            // the tab at the position, and return its set color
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
        }
        catch (Throwable e) {
            log.error("onViewCreated error. " + Util.getErrorAndShowMsg(e, getActivity()));
        }
    }

    /**
     * Holds a tab's title and colours, all fixed at construction.
     */
    public static class SamplePagerItem  {
        public final CharSequence mTitle;
        public final int mIndicatorColor;
        public final int mDividerColor;

        public SamplePagerItem(CharSequence title, int indicatorColor, int dividerColor) {
            mTitle = title;
            mIndicatorColor = indicatorColor;
            mDividerColor = dividerColor;
        }

        public CharSequence getTitle() {
            return mTitle;
        }

    }

    /**
     * Built with the child fragment manager, so the pages belong to this fragment.
     */
    public class SampleFragmentPagerAdapter extends FragmentPagerAdapter {

        public SampleFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Reports no pages if reading the list fails.
            try {
                return mTabs.size();
            }
            catch (Throwable e) {
                log.error("getCount error. " + Util.getErrorAndShowMsg(e, getActivity()));
                return 0;
            }
        }

        /**
         * Builds a new container for the tab from its title and colours. It returns null, after
         * logging, if the entry or the container cannot be made.
         */
        @Override
        public Fragment getItem(int i) {
            try {
                AdminServiceFragmentContainer fragment = null;
                SamplePagerItem item = mTabs.get(i);
                // A null entry throws here and ends in the outer catch, which returns null.
                Objects.requireNonNull(item);
                try {
                    fragment = AdminServiceFragmentContainer.newInstance(item.getTitle(), item.mIndicatorColor, item.mDividerColor);
                }
                catch (Throwable e) {
                    log.error("createFragment error. " + Util.getErrorMsg(e));
                }
                return fragment;
            }
            catch (Throwable e) {
                log.error("getItem error. " + Util.getErrorAndShowMsg(e, getActivity()));
                return null;
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells the pager that every page has changed, so notifyDataSetChanged
            // rebuilds all pages instead of keeping them.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A position outside mTabs shows the error and gives a null title.
            try {
                return mTabs.get(position).getTitle();
            }
            catch (Throwable e) {
                log.error("getPageTitle error. " + Util.getErrorAndShowMsg(e, getActivity()));
                return null;
            }
        }

    }
}
