/*
 * Base for a tabbed stock screen: a ViewPager of AdminStockContentFragment pages under a
 * SlidingTabLayout strip. mTabs starts empty here, so whoever extends or uses this class fills it
 * before the view is created. onViewCreated then wires the adapter, the strip and the colorizer,
 * which all read mTabs by position. Errors in each adapter call are caught, logged and shown, and
 * fall back to 0 or null.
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

/**
 * Hosts a ViewPager whose tab count, titles, page fragments and tab colors all come from mTabs by
 * position. The order of the list is therefore the order of the tabs.
 */
public class AdminStockSlidingTabColorsFragment extends Fragment  {

	public static final Logger log = LoggerFactory.getLogger(AdminStockSlidingTabColorsFragment.class);

	/**
	 * One entry per tab. Entries must be in place before the pager asks the adapter for its count,
	 * because getCount reads the size of this list.
	 */
	public final List<SamplePagerItem> mTabs = new ArrayList<>();

	/**
	 * A public no-argument constructor lets the framework recreate the fragment after the process
	 * or configuration changes.
	 */
	public AdminStockSlidingTabColorsFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager attaches the returned view to the
		// container itself.
		return inflater.inflate(R.layout.activity_admin_select_stock_fragment_test,container,false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
	try{
		// The view ids come from the layout inflated in onCreateView; a missing id yields null,
		// and the next call throws into the catch.
		final ViewPager viewPager = view.findViewById(R.id.viewpager);
		// The child fragment manager ties the page fragments to this fragment's lifecycle.
		viewPager.setAdapter(new SampleFragmentPagerAdapter(getChildFragmentManager()));

		final SlidingTabLayout slidingTabLayout = view.findViewById(R.id.sliding_tabs);
		// The pager is given its adapter before it is handed to the tab strip.
		slidingTabLayout.setViewPager(viewPager);

		slidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
			@Override
			public int getIndicatorColor(int position) {
				// The colorizer runs later, outside this try block. A position outside mTabs
				// throws here and is not caught.
				return mTabs.get(position).mIndicatorColor;
			}

			@Override
			public int getDividerColor(int position) {
				return mTabs.get(position).mDividerColor;
			}

		});
	}
	catch(Throwable e){
		// Wiring stops at the first failing step. The error is logged and shown to the user.
		log.error("onViewCreated error. "+Util.getErrorAndShowMsg(e,getActivity()));
	}
	}

	/**
	 * The {@link FragmentPagerAdapter} that supplies the tab pages. {@link #getPageTitle(int)}
	 * controls what is displayed in the {@link com.galnerex.adapter.SlidingTabLayout}.
	 */
	public class SampleFragmentPagerAdapter extends FragmentPagerAdapter {

		public SampleFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
		// mTabs is final and set at construction, so this returns its size; the catch falls back
		// to no tabs.
		try {
			return mTabs.size();
		}catch (Throwable e) {
			log.error("getCount error. "+Util.getErrorAndShowMsg(e,getActivity()));
			return 0;
		}
		}

		@Override
		public Fragment getItem(int i) {
		try {
			// Starts as null so that a failed creation below still returns a value.
			AdminStockContentFragment fragment = null;
			// A position past the end of mTabs throws here and reaches the outer catch, which also
			// shows the error.
			SamplePagerItem item = mTabs.get(i);
			try {
				// If creation fails, the pager receives null. That failure is only logged, unlike
				// the outer catch, which also shows a message.
				fragment = AdminStockContentFragment.newInstance(item.mTitle, item.mIndicatorColor, item.mDividerColor);
			} catch (Throwable e) {
				log.error("createFragment error. "+Util.getErrorMsg(e));
			}
			return fragment;
		}catch (Throwable e) {
			log.error("getItem error. "+Util.getErrorAndShowMsg(e,getActivity()));
			return null;
		}
		}
		@Override
		public CharSequence getPageTitle(int position) {
		try {
			// The title shown on the strip is the same one passed to the page fragment, so the tab
			// and its page stay matched.
			return mTabs.get(position).mTitle;
		}catch (Throwable e) {
			log.error("getPageTitle error. "+Util.getErrorAndShowMsg(e,getActivity()));
			return null;
		}
		}

	}

	/**
	 * Tab model which bridges with the {@link com.galnerex.adapter.SlidingTabLayout.TabColorizer} class to
	 * provide the indicator color and divider color,
	 * see {@link SamplePagerItem#createFragment(int)}.
	 */
	public static class SamplePagerItem {
		/**
		 * The fields are final, so a tab's title and colors are fixed once the item is built; to
		 * change a tab, replace its entry.
		 */
		public final CharSequence mTitle;
		public final int mIndicatorColor;
		public final int mDividerColor;

		public SamplePagerItem(CharSequence title, int indicatorColor, int dividerColor) {
			mTitle = title;
			mIndicatorColor = indicatorColor;
			mDividerColor = dividerColor;
		}

		/**
		 * @return A new {@link Fragment} to be displayed by a {@link ViewPager}
		 */
		 public Fragment createFragment(int tabIndex) {
			try{
				// Unlike getItem, this overload also passes the tab index to the new fragment.
				return AdminStockContentFragment.newInstance(tabIndex,mTitle, mIndicatorColor, mDividerColor);
			}
			catch (Throwable e){
				// There is no activity here, so null is passed.
				log.error("createFragment2 error. "+Util.getErrorAndShowMsg(e,null));
			}
			// Reached only after a failed creation, so callers get null in that case.
			return null;
		}
	}


}
