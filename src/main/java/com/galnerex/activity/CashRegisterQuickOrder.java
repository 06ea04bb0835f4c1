/*
 * Cash register quick order. The screen builds one product tab per category and a search box that
 * feeds matches to the CashSearchObserver pages, while the quick-order lines live in the shared
 * AppData.quicList and outlast the screen. Line actions arrive through onDataChanged, because this
 * screen registers as the CashQuickOrder observer. Every change ends in refresh, which renumbers
 * the lines, recomputes the totals and redraws. The static mViewPager and the observer
 * registration point at the most recently created view.
 */
package com.galnerex.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.galnerex.adapter.QuickOrderAdapter;
import com.galnerex.cashobserver.CashQuickOrder;
import com.galnerex.cashobserver.CashSearchObserver;
import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.Product;
import com.galnerex.model.ProductCategory;
import com.galnerex.model.ProductPropertyShow;
import com.galnerex.model.QuickOrder;
import com.galnerex.service.ProductService;
import com.galnerex.util.Util;
import com.servicepos.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Quick order screen: product tabs per category, a search box, the quick-order lines and their
 * total. It is the CashQuickOrder observer that applies what is done to a line.
 */
public class CashRegisterQuickOrder extends SlidingTabsColorsFragment implements CashQuickOrder {

    public static final Logger log = LoggerFactory.getLogger(CashRegisterQuickOrder.class);

    /** The product tabs' pager; the pages refresh it when search results arrive. */
    public static ViewPager mViewPager;

    public ProductService productService;
    /**
     * quickOrderAdapter and txtTotal are set in onViewCreated before refresh first runs, and
     * refresh needs both.
     */
    public QuickOrderAdapter quickOrderAdapter;
    public TextView txtTotal;

    public CashRegisterQuickOrder() {
    }

    /** (price + property prices) × quantity. */
    public static void computeLineTotal(QuickOrder quick) {
        // Example: price 5 with properties 1.5 and 0.5 and quantity 3 gives (5 + 2) × 3 = 21; a
        // null property list counts as 0.
        double propertyPrices = 0;
        if (quick.propertiesList != null) {
            for (ProductPropertyShow property : quick.propertiesList)
                propertyPrices += property.propPrice;
        }
        // The result is written into the line, overwriting any total it held.
        quick.totalPrice = (quick.productPrice + propertyPrices) * quick.quantity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // One tab per category in service order; a throw midway keeps the tabs added so far.
            for (ProductCategory category : AppData.mainApplication.component.getProductCategoryService().getProductCategoryList()) {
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
        return inflater.inflate(R.layout.fragment_quick_order, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            mViewPager = view.findViewById(R.id.viewpager);
            // POSITION_NONE, so that notifyDataSetChanged rebuilds the pages and search results show.
            mViewPager.setAdapter(new SampleFragmentPagerAdapter(getChildFragmentManager()) {
                @Override
                public int getItemPosition(@NonNull Object object) {
                    return POSITION_NONE;
                }
            });
            productService = AppData.mainApplication.component.getProductService();
            txtTotal = view.findViewById(R.id.quick_order_total);

            // Clearing first leaves this instance as the only line-action observer, so a screen
            // replaced earlier no longer receives the actions.
            AppData.mCashQuickObserver.clear();
            AppData.mCashQuickObserver.add(this);
            // The lines come from AppData.quicList, which onDataChanged and refresh also work on.
            quickOrderAdapter = new QuickOrderAdapter(requireActivity(), AppData.quicList);
            ((ListView) view.findViewById(R.id.quick_order_list)).setAdapter(quickOrderAdapter);
            // Drawn once now so that the total reflects lines kept from earlier.
            refresh();

            final EditText edtSearch = view.findViewById(R.id.quick_search);
            edtSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    search(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        } catch (Throwable e) {
            log.error("onViewCreated error. " + Util.getErrorAndShowMsg(e, getActivity()));
        }
    }

    /**
     * From three letters on: the barcode first, then the name, without disabled products. A search
     * that finds nothing leaves the pages as they are; fewer letters end the search and rebuild the
     * pages.
     */
    public void search(String text) {
        try {
            if (text.length() > 2) {
                // Example: "400" is first matched against barcodes; the name is searched only when
                // no enabled product has a matching barcode.
                List<Product> found = enabled(productService.getProductFromSearch(text, "Barcode"));
                if (found.isEmpty())
                    found = enabled(productService.getProductFromSearch(text, "MealName"));
                // Finding nothing returns before isSearching is touched, so an earlier search's
                // results stay on screen.
                if (found.isEmpty())
                    return;
                AppData.isSearching = true;
                AppData.searchedCashMealList.clear();
                // The pages re-register while they are rebuilt, so a copy is walked.
                for (CashSearchObserver observer : new ArrayList<>(AppData.mCashSearchObserver))
                    observer.onDataChangedSearch(found);
            } else if (AppData.isSearching) {
                // The flag is cleared before the pager rebuilds, so the rebuilt pages see no
                // active search.
                AppData.isSearching = false;
                AppData.searchedCashMealList.clear();
                mViewPager.getAdapter().notifyDataSetChanged();
            }
        } catch (Throwable e) {
            log.error("search error. " + Util.getErrorAndShowMsg(e, getActivity()));
        }
    }

    /** The products without the disabled ones, which the tabs and their next pages leave out too. */
    static List<Product> enabled(List<Product> products) {
        // The list is changed in place and returned, so it must be modifiable, and the caller's
        // list loses its disabled products.
        for (Iterator<Product> iterator = products.iterator(); iterator.hasNext(); )
            if (iterator.next().enabled == 0)
                iterator.remove();
        return products;
    }

    /**
     * DELETE removes the line, SWIPE adds one, DECREASE removes one (a line at zero goes); SELECTED
     * (the line is marked by the adapter) and every other action only refresh.
     */
    @Override
    public void onDataChanged(QuickOrder quickOrder, String action) {
        // Comparing on the constant's description lets a null action fall through to the plain
        // refresh.
        if (Constants.QuickOrderState.DELETE.getDescription().equals(action)) {
            AppData.quicList.remove(quickOrder);
        } else if (Constants.QuickOrderState.SWIPE.getDescription().equals(action)) {
            quickOrder.quantity += 1;
        } else if (Constants.QuickOrderState.DECREASE.getDescription().equals(action)) {
            // Example: a line at quantity 1 drops to 0 and is removed; a line at 3 becomes 2 and
            // stays.
            quickOrder.quantity -= 1;
            if (quickOrder.quantity <= 0)
                AppData.quicList.remove(quickOrder);
        }
        // Every action, even one that changed nothing, redraws the list and the total.
        refresh();
    }

    /** Renumbers the lines, recomputes their totals and the order total, and redraws the list. */
    public void refresh() {
        double total = 0;
        int position = 0;
        for (QuickOrder quick : AppData.quicList) {
            // Positions are rebuilt from 0 each time, so after a removal the remaining lines stay
            // numbered without gaps.
            quick.position = position++;
            computeLineTotal(quick);
            total += quick.totalPrice;
        }
        // "##.##" keeps at most two decimals and drops trailing zeros: 21.0 shows as "21", 7.5 as
        // "7.5" and 1234.5 as "1234.5".
        txtTotal.setText(LoginActivity.getStringResources().getString(R.string.Total) + ": "
                + new DecimalFormat("##.##").format(total) + " " + AppData.symbollocale);
        quickOrderAdapter.notifyDataSetChanged();
    }
}
