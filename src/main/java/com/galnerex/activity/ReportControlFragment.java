/*
 * Shows two report pages in a ViewPager with a sliding tab strip above it. onCreateView inflates
 * the layout, then onViewCreated gives the pager an adapter backed by the child fragment manager,
 * binds the tab strip to that pager and colors the strip from app resources. The nested adapter
 * builds each page fragment by index and supplies its tab title, so page order is fixed by the
 * index checks in getItem and getPageTitle. Setup errors are logged and shown through Util rather
 * than thrown.
 */
package com.galnerex.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.ListFragment;
import androidx.viewpager.widget.ViewPager;

import com.galnerex.adapter.SlidingTabLayout;
import com.galnerex.util.IOnBackPressed;
import com.galnerex.util.Util;
import com.servicepos.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReportControlFragment extends ListFragment implements  IOnBackPressed {
    public static final Logger log = LoggerFactory.getLogger(ReportControlFragment.class);

    public ReportControlFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_cash_register_report_control_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        try {
            ViewPager mViewPager = view.findViewById(R.id.viewpager);
            // The child fragment manager is used because the pages live inside this fragment, so
            // their lifecycle follows this fragment's lifecycle.
            mViewPager.setAdapter(new ReportFragmentPagerAdapter(getChildFragmentManager()));
            mViewPager.setOffscreenPageLimit(0);

            SlidingTabLayout mSlidingTabLayout = view.findViewById(R.id.sliding_tabs);
            mSlidingTabLayout.setViewPager(mViewPager);
            // Every tab gets the same indicator and divider color, since position is ignored in
            // both callbacks.
            mSlidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
                @Override
                public int getIndicatorColor(int position) {
                    return LoginActivity.getStringResources().getColor(R.color.login_text_color);
                }

                @Override
                public int getDividerColor(int position) {
                    return LoginActivity.getStringResources().getColor(R.color.White);
                }

            });
        } catch (Throwable e) {
            // Catching Throwable keeps a missing view or resource from crashing the screen, though
            // the pager may then be left without an adapter or tabs.
            log.error("onViewCreated error. "+ Util.getErrorAndShowMsg(e, getActivity()));
        }
    }

    @Override
    public boolean onBackPressed() {
        // Always answers true, whatever page is showing.
        return true;
    }

    /**
     * Pager adapter holding the two report tabs.
     */
    public class ReportFragmentPagerAdapter extends FragmentPagerAdapter {

        public ReportFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            try {
				if (i == 0)
					return new ReportFragmentSales();
				else if (i == 1)
					return new ReportFragment();
				else
					return null;
			} catch (Throwable e) {
		        log.error("ServiceFragmentPager getItem error. "+ Util.getErrorAndShowMsg(e, getActivity()));
		        return null;
			}
        }

        @Override
        public int getCount() {
            // Must stay in step with the index branches in getItem and getPageTitle.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            try {
				if (position == 0)
					return LoginActivity.getStringResources().getString(R.string.reportgeneral);
				else if (position == 1)
					return LoginActivity.getStringResources().getString(R.string.reportsales);
				else
					return null;
			} catch (Throwable e) {
		        log.error("ServiceFragmentPager getPageTitle error. "+ Util.getErrorAndShowMsg(e, getActivity()));
		        return null;
			}
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells ViewPager that no existing page keeps its place, so a
            // notifyDataSetChanged call makes it drop and rebuild the pages.
            return POSITION_NONE;
        }

    }
}
