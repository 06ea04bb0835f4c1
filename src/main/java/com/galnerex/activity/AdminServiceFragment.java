/*
 * Service management screen: a tab per service category and a search box that filters services by
 * name. Each edit calls search. Three or more letters fetch matches and hand them to every
 * registered AdminServiceSearchObserver, while shorter text ends an active search by clearing the
 * shared results and making mViewPager refresh. The search state lives in AppData, so it is shared
 * with everything that reads AppData.isSearching.
 */
package com.galnerex.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.galnerex.adminobservers.AdminServiceSearchObserver;
import com.galnerex.model.AppData;
import com.galnerex.model.Service;
import com.galnerex.model.ServiceCategory;
import com.galnerex.util.Util;
import com.servicepos.R;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Services screen: one tab per service category and a search box. The pages refresh mViewPager
 * when search results arrive.
 */
public class AdminServiceFragment extends AdminServiceSlidingTabColorsFragment {

    public static final Logger log = LoggerFactory.getLogger(AdminServiceFragment.class);

    /**
     * Static, so it points at the pager of the most recently created view of this screen.
     */
    public static ViewPager mViewPager;

    public AdminServiceFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            for (ServiceCategory category : AppData.mainApplication.component.getServiceCategoryService().getServiceCategoryList()) {
                mTabs.add(new SamplePagerItem(category.categoryName,
                        LoginActivity.getStringResources().getColor(R.color.login_text_color),
                        LoginActivity.getStringResources().getColor(R.color.White)));
            }
        } catch (Throwable e) {
            log.error("onCreate error. " + Util.getErrorAndShowMsg(e, getActivity()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_admin_service, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // search reads this pager when a search ends, so it is set before the watcher that calls
        // search is installed.
        mViewPager = view.findViewById(R.id.a);
        ((EditText) view.findViewById(R.id.service_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so each keystroke past the second letter is a new search
                // through the services service.
                search(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * From three letters on the services whose name holds the text go to the pages. A search that
     * finds nothing leaves the pages as they are; fewer letters end the search and rebuild them.
     */
    public void search(String text) {
        try {
            // Example: "ab" falls to the else branch and does nothing unless a search is active;
            // "abc" queries.
            if (text.length() > 2) {
                List<Service> found = AppData.mainApplication.component.getServicesService().getServiceFromSearch(text);
                // Nothing found returns before isSearching is touched, so an earlier search's
                // results stay on screen.
                if (found.isEmpty())
                    return;
                AppData.isSearching = true;
                AppData.searchedServiceList.clear();
                // The pages re-register while they are rebuilt, so a copy is walked.
                for (AdminServiceSearchObserver observer : new ArrayList<>(AppData.mAdminServiceSearchObserver))
                    observer.onDataChangedSearch(found);
            } else if (AppData.isSearching) {
                // The flag is cleared before the pager refreshes, so pages rebuilt by that refresh
                // see that no search is active.
                AppData.isSearching = false;
                AppData.searchedServiceList.clear();
                mViewPager.getAdapter().notifyDataSetChanged();
            }
        } catch (Throwable e) {
            log.error("search error. " + Util.getErrorAndShowMsg(e, getActivity()));
        }
    }
}
