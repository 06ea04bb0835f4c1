/*
 * Shows a view pager of pages with a sliding tab strip above it, where each tab's indicator and
 * divider colors come from the matching entry in mTabs. onViewCreated gives the pager a
 * SampleFragmentPagerAdapter and binds the tab strip to that pager. The adapter and the tab
 * colorizer both read mTabs by position, so the entry at index i sets page i's fragment, title and
 * colors. The page count is the size of mTabs, which keeps tab positions within the list's range
 * while the list is unchanged.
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

public class AdminSlidingTabColorsFragment extends Fragment  {

	public static final Logger log = LoggerFactory.getLogger(AdminSlidingTabColorsFragment.class);

	/**
	 * One entry per page, in tab order. The adapter reads it for count, titles and pages, and the
	 * colorizer reads it for colors, so the index of an entry is its tab position.
	 */
	public final List<SamplePagerItem> mTabs = new ArrayList<>();

	public AdminSlidingTabColorsFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		return inflater.inflate(R.layout.activity_admin_meal_fragment,container,false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		try{
			final ViewPager viewPager = view.findViewById(R.id.a);
			// The child fragment manager nests the page fragments inside this fragment, so they
			// are created and destroyed with it.
			viewPager.setAdapter(new SampleFragmentPagerAdapter(getChildFragmentManager()));

			final SlidingTabLayout slidingTabLayout = view.findViewById(R.id.sliding_tabs);
			slidingTabLayout.setViewPager(viewPager);

			// The colorizer runs later, whenever the strip draws, so the surrounding try/catch
			// does not cover it. A position past the end of mTabs throws IndexOutOfBoundsException
			// there.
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
		catch(Throwable e){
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

		// always recreate pages when the data set changes
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			try {
				// An empty mTabs gives zero pages and so no tabs.
				return mTabs.size();
			}catch (Throwable e) {
				log.error("getCount error. "+Util.getErrorAndShowMsg(e,getActivity()));
				return 0;
			}
		}

		@Override
		public Fragment getItem(int i) {
			try {
				// Stays null if building the page throws, and the inner catch then only logs. The
				// outer catch handles a position outside mTabs.
				AdminMealAddUpdFragmentContainer mealContainer = null;
				SamplePagerItem item = mTabs.get(i);
				try {
					// Each page gets the title and both colors of its own tab entry.
					mealContainer = AdminMealAddUpdFragmentContainer.newInstance(item.mTitle, item.mIndicatorColor, item.mDividerColor);
				} catch (Throwable e) {
					log.error("createFragment error. "+Util.getErrorMsg(e));
				}
				return mealContainer;
			}catch (Throwable e) {
				log.error("getItem error. "+Util.getErrorAndShowMsg(e,getActivity()));
				return null;
			}
		}
		@Override
		public CharSequence getPageTitle(int position) {
			try {
				// The same entry that supplies the page's fragment supplies its title, so tab
				// labels and pages stay aligned.
				return mTabs.get(position).getTitle();
			}catch (Throwable e) {
				log.error("getPageTitle error. "+Util.getErrorAndShowMsg(e,getActivity()));
				return null;
			}
		}

	}

	/**
	 * Tab model which bridges with the {@link com.galnerex.adapter.SlidingTabLayout.TabColorizer} class to
	 * provide the indicator color and divider color.
	 */
	public static class SamplePagerItem {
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

}
