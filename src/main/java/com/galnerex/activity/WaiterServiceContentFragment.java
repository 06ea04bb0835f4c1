/*
 * Resolves its category id from the title argument, then shows a list backed by serviceList that
 * grows page by page. The first 20 services are read directly; each time the LazyLoader asks for
 * more, a FetchServiceItemsTask fetches from lastId and hands its page to addPage. addPage
 * advances lastId, drops disabled services and refreshes the adapter, so serviceList, adapter and
 * lastId must stay in step.
 */
package com.galnerex.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.ListFragment;

import com.galnerex.model.AppData;
import com.galnerex.model.Service;
import com.galnerex.service.ServicesService;
import com.galnerex.util.FetchServiceItemsTask;
import com.galnerex.util.LazyLoader;
import com.galnerex.util.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One service tab: the enabled services of the category named by its title, 20 at a time.
 */
public class WaiterServiceContentFragment extends ListFragment {

    public static final Logger log = LoggerFactory.getLogger(WaiterServiceContentFragment.class);

    public final List<Service> serviceList = new ArrayList<>();
    public ArrayAdapter<Service> adapter;
    public ServicesService servicesService;
    public int categoryId;
    /** Id of the last service fetched, disabled ones included: the cursor of the next page. */
    public int lastId;

    /**
     * Packs the title and two colours into the arguments; onViewCreated looks up the category by
     * that title.
     */
    public static WaiterServiceContentFragment newInstance(CharSequence title, int indicatorColor, int dividerColor) {
        Bundle b = new Bundle();
        b.putCharSequence("title", title);
        b.putInt("indicator_color", indicatorColor);
        b.putInt("divider_color", dividerColor);
        WaiterServiceContentFragment fragment = new WaiterServiceContentFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            servicesService = AppData.mainApplication.component.getServicesService();
            // The category is found by name each time the view is created, so the title must equal
            // a name that getId knows.
            categoryId = AppData.mainApplication.component.getServiceCategoryService().getId(getArguments().getCharSequence("title").toString());
            adapter = new ArrayAdapter<Service>(requireActivity(), android.R.layout.simple_list_item_1, serviceList) {
                @NonNull
                @Override
                public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                    TextView row = (TextView) super.getView(position, convertView, parent);
                    Service service = getItem(position);
                    row.setText(service.serviceName + "  " + service.price + " " + AppData.symbollocale);
                    return row;
                }
            };
            // The fragment instance and its final list outlive a destroyed view, so both the list
            // and the cursor are reset before the first page; without this a recreated view would
            // append a second copy.
            serviceList.clear();
            lastId = 0;
            // Starting from 0 reads the category's first 20 services.
            addPage(servicesService.getServiceList(0, 20, categoryId));
            setListAdapter(adapter);
            getListView().setOnScrollListener(new LazyLoader() {
                @Override
                public void loadMore(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // A new task for each request, starting from lastId as it stands at that
                    // moment.
                    new FetchServiceItemsTask(lastId, result -> addPage(result), categoryId, servicesService).execute();
                }
            });
        } catch (Throwable e) {
            log.error("onViewCreated error. " + Util.getErrorAndShowMsg(e, getActivity()));
        }
    }

    /** Appends a fetched page without its disabled services. */
    public void addPage(List<Service> page) {
        // An empty page leaves lastId unchanged, so a later request asks again from the same
        // point.
        if (page.isEmpty())
            return;
        // Taken before disabled services are removed, so a disabled last entry still moves the
        // cursor: a page with ids 21 to 40 where 40 is disabled sets lastId to 40 and adds 19
        // rows.
        lastId = page.get(page.size() - 1).id;
        // Removes from the passed page in place, so the caller's list must be modifiable.
        for (Iterator<Service> iterator = page.iterator(); iterator.hasNext(); ) {
            if (iterator.next().enabled == 0)
                iterator.remove();
        }
        serviceList.addAll(page);
        // The adapter wraps serviceList itself, so notifying it is enough to show the new rows.
        adapter.notifyDataSetChanged();
    }
}
