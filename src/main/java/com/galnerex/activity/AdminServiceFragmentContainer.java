/*
 * Shows the services of one category as a tab page. onCreateView resolves the category id from the
 * "title" argument and loads the first page. It then shows that page as a list or as a card grid,
 * depending on AppData.listOrCardServiceFragment. Scrolling starts a FetchServiceItemsTask keyed
 * on the last loaded service's id. Its results arrive in responseListener, which appends them to
 * tempServiceList, the list both adapters wrap. The fragment also registers itself as the only
 * search observer, adding search results to AppData.searchedServiceList.
 */
package com.galnerex.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import com.galnerex.adapter.AdminServiceCardAdapter;
import com.galnerex.adapter.AdminServiceDisplayAdapter;
import com.galnerex.adminobservers.AdminServiceDisplayRefreshObserver;
import com.galnerex.adminobservers.AdminServiceSearchObserver;
import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.Service;
import com.galnerex.service.PropertyService;
import com.galnerex.service.ServiceCategoryService;
import com.galnerex.service.ServicesService;
import com.galnerex.service.UnitTypeService;
import com.galnerex.util.AsyncResponseForMealsService;
import com.galnerex.util.FetchServiceItemsTask;
import com.galnerex.util.LazyLoader;
import com.galnerex.util.Util;
import com.servicepos.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdminServiceFragmentContainer extends Fragment implements AdminServiceSearchObserver {

    public static final Logger log = LoggerFactory.getLogger(AdminServiceFragmentContainer.class);

    public List<Service> tempServiceList = new ArrayList<>();
    public AdminServiceDisplayAdapter displayAdapter;
    public AdminServiceCardAdapter cardAdapter;
    /**
     * Stays 0 until onCreateView resolves it from the title; every page fetch uses it.
     */
    public int categoryId = 0;
    public ServiceCategoryService serviceCategoryService;
    public ServicesService servicesService;
    public UnitTypeService unitTypeService;
    public PropertyService propertyService;

    /**
     * Packs the title and colours into the arguments bundle, though onCreateView reads only the
     * title. Returns null if building the fragment throws.
     */
    public static AdminServiceFragmentContainer newInstance(CharSequence title, int indicatorColor, int dividerColor) {
        AdminServiceFragmentContainer fragment = null;
        try {
            Bundle args = new Bundle();
            args.putCharSequence("title", title);
            args.putInt("indicator_color", indicatorColor);
            args.putInt("divider_color", dividerColor);

            fragment = new AdminServiceFragmentContainer();
            fragment.setArguments(args);
        } catch (Throwable e) {
            log.error("newInstance error. " + Util.getErrorMsg(e));
        }

        return fragment;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        log.info("AdminServiceFragmentContainer -> onCreateView");

        servicesService = AppData.mainApplication.component.getServicesService();
        serviceCategoryService = AppData.mainApplication.component.getServiceCategoryService();
        unitTypeService = AppData.mainApplication.component.getUnitTypeService();
        propertyService = AppData.mainApplication.component.getPropertyService();

        final Bundle args = getArguments();
        final String title = args.getString("title");
        try {
            // If the category lookup or the first fetch throws, the error is shown and the view is
            // still inflated, with no services.
            categoryId = serviceCategoryService.getId(title);
            tempServiceList = servicesService.getServiceList(0, FetchServiceItemsTask.PAGE_SIZE, categoryId);
            displayAdapter = new AdminServiceDisplayAdapter(getActivity(), tempServiceList);
            cardAdapter = new AdminServiceCardAdapter(getActivity(), tempServiceList);
        }
        catch (Throwable e) {
            log.error("onCreateView error. " + Util.getErrorAndShowMsg(e, getActivity()));
        }
        // Clearing first leaves this fragment as the only search observer.
        AppData.mAdminServiceSearchObserver.clear();
        AppData.mAdminServiceSearchObserver.add(this);
        View view = null;
        // When the setting matches neither the list nor the card description, nothing is inflated
        // and null is returned.
        if (AppData.listOrCardServiceFragment.equals((Constants.ListType.LIST.getDescription()))) {
            view = inflater.inflate(R.layout.activity_admin_add_upd_meal_fragment_container, container, false);

            ListView listView = view.findViewById(R.id.Listi);

            // the first page holds at most 20 services
            listView.setAdapter(displayAdapter);
            listView.setOnScrollListener(
                    new LazyLoader() {
                        @Override
                        public void loadMore(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                            // Fetches only when something is visible.
                            if(visibleItemCount > 0) {
                                // The id of the last service held is passed to the task as the
                                // starting point of the next page.
                                int lastId = tempServiceList.get(tempServiceList.size()-1).getId();
                                new FetchServiceItemsTask(lastId, responseListener, categoryId, servicesService).execute();
                            }
                        }
                    });
        }
        else if (AppData.listOrCardServiceFragment.equals((Constants.ListType.CARD.getDescription()))) {

            view = inflater.inflate(R.layout.activity_admin_meal_fragment_cardview_container, container, false);
            GridView gridView = view.findViewById(R.id.gridview);

            // Both adapters wrap the same tempServiceList, so appending to it updates either view
            // once notified.
            gridView.setAdapter(cardAdapter);

            // Small screens get 3 columns and others 4.
            if (AppData.screenSize < 9) {
                gridView.setNumColumns(3);
            }
            else {
                gridView.setNumColumns(4);
            }
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);

            gridView.setOnScrollListener(
                    new LazyLoader() {
                        @Override
                        public void loadMore(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                            if(visibleItemCount > 0) {
                                int lastId = tempServiceList.get(tempServiceList.size()-1).getId();
                                new FetchServiceItemsTask(lastId, responseListener, categoryId, servicesService).execute();
                            }
                        }
                    });
        }

        return view;
    }

    /**
     * An empty result is ignored. Otherwise the results are added to the global search list, and
     * the outer pager's adapter is notified so its pages are rebuilt. requireNonNull throws if
     * that pager has no adapter.
     */
    @Override
    public void onDataChangedSearch(List<Service> serviceList) {
        if (serviceList.size() > 0) {
            AppData.searchedServiceList.addAll(serviceList);
            PagerAdapter updatedAdapter = AdminServiceFragment.mViewPager.getAdapter();
            Objects.requireNonNull(updatedAdapter).notifyDataSetChanged();
        }
    }

    /**
     * Receives each fetched page. An empty page is ignored; otherwise it is appended to
     * tempServiceList, and both adapters are notified because both wrap that list.
     */
    public final AsyncResponseForMealsService<List<Service>> responseListener = result -> {
        if (result.size() > 0) {
            tempServiceList.addAll(result);
            cardAdapter.notifyDataSetChanged();
            displayAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Same as the other factory, but also stores tabIndex, which is not read in this class.
     */
    public static AdminServiceFragmentContainer newInstance(int receivedTabIndex, CharSequence title, int indicatorColor, int dividerColor) {
        AdminServiceFragmentContainer fragment = null;
        try {
            Bundle args = new Bundle();
            args.putCharSequence("title", title);
            args.putInt("indicator_color", indicatorColor);
            args.putInt("divider_color", dividerColor);
            args.putInt("tabIndex", receivedTabIndex);

            fragment = new AdminServiceFragmentContainer();
            fragment.setArguments(args);
        } catch (Throwable e) {
            log.error("newInstance2 error. " + Util.getErrorMsg(e));
        }

        return fragment;
    }

    /**
     * Replaces whatever display-refresh observer was registered with the one given, so only one is
     * held at a time.
     */
    public void registerObserver(AdminServiceDisplayRefreshObserver adminServiceDisplayRefreshObserver) {
        //register an observer
        AppData.mAdminServiceDisplayRefreshObserver.clear();
        AppData.mAdminServiceDisplayRefreshObserver.add(adminServiceDisplayRefreshObserver);
    }

}
