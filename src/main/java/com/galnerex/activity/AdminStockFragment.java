/*
 * Runs the admin stock editing screen: one pager tab per product category, an edit panel for the
 * chosen products, and a search by barcode or name. Row fragments report selections through the
 * shared AdminStockObserver list. onDataChanged then fills the panel for a single product, a
 * hand-picked set or a whole category. The Update button checks the form, and operationAllMeals
 * writes each selected product and a stock history row on a worker thread. The thread's message to
 * the handler then redraws the pages and clears the panel. The selection, search results and
 * search state live in static AppData fields, not in the fragment, so each path that changes the
 * screen resets them together.
 */
package com.galnerex.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galnerex.adapter.SlidingTabLayout;
import com.galnerex.adminobservers.AdminSearchObserver;
import com.galnerex.adminobservers.AdminStockObserver;
import com.galnerex.model.AppData;
import com.galnerex.model.Constants;
import com.galnerex.model.Product;
import com.galnerex.model.ProductCategory;
import com.galnerex.model.StockHistoryModel;
import com.galnerex.model.StockModel;
import com.galnerex.service.ProductCategoryService;
import com.galnerex.service.ProductService;
import com.galnerex.service.StockHistoryService;
import com.galnerex.util.IOnBackPressed;
import com.galnerex.util.Util;
import com.servicepos.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * While its view exists, this fragment is the only stock observer: onCreateView empties
 * AppData.mAdminStockObservers before adding itself, and onDestroyView removes it. Most UI
 * decisions branch on AppData.screenSize. Values below 9 use the sliding-up panel layout; any
 * other value uses the side-by-side layout.
 */
public class AdminStockFragment extends Fragment implements AdminStockObserver, IOnBackPressed {

    public static final Logger log = LoggerFactory.getLogger(AdminStockFragment.class);
    /**
     * Looked up only when AppData.screenSize is below 9 and null otherwise, so every use below
     * sits behind that same size check.
     */
    public SlidingUpPanelLayout mLayout;
    /**
     * A new Product built from the values of the row reported as SELECTED. The chkStockActive
     * handlers compare with it and restore from it, and onStop reads its id.
     */
    public Product stockMeal;
    /**
     * Title of the current tab, taken from the first tab when the view is built and updated on
     * each page change. Select-all picks the products whose categoryName equals this text.
     */
    public String selectedMealCategoryName;
    public ProductCategoryService mealCategoryService;
    /**
     * Created anew for each update run and closed by the handler. The worker thread advances its
     * progress as products are saved.
     */
    public ProgressDialog progressDialog;
    /**
     * One pager item per product category, filled once in onCreate. The adapter's count, titles
     * and pages and the tab colours all index into it, so its order is the tab order.
     */
    public final List<AdminStockSlidingTabColorsFragment.SamplePagerItem> mTabs = new ArrayList<>();
    /**
     * Pending stock quantities keyed by product id, as text. onStop applies the entry for
     * stockMeal's id: the text "null" clears the stock number, and any other text must parse as an
     * int.
     */
    public final Hashtable<Integer, String> stockMeals = new Hashtable<Integer, String>();
    /**
     * Pending critical quantities keyed by product id. Because the table is static, every instance
     * shares it. onStop parses the entry for stockMeal's id as an int and then empties the table.
     */
    public static final Hashtable<Integer, String> criticalStockMeals = new Hashtable<Integer, String>();
    public ProductService productService;
    public StockHistoryService stockHistoryService;
    /**
     * Static, so the handler and every listener reach the pager of the most recent view; each
     * onCreateView replaces it.
     */
    public static ViewPager mViewPager;
    public static boolean checkAll = false;
    /**
     * Static search field, replaced by each onCreateView. Setting its text fires the watcher, so
     * clearing it after an update or a page change also ends a running search.
     */
    public static EditText edtSearch;
    /**
     * True while the search bar is widened. The search icon reads it to choose between closing the
     * bar with createSlidingView and opening it with openSearchView.
     */
    public boolean isSearchOpen=false;
    /**
     * Set to false whenever the search bar opens and to true whenever the tab strip layout is
     * rebuilt.
     */
    public boolean isSearchOrSlide = false;
    public TextView textStockMeal, tvGoodName, txtCheckedStockMeal, infoStock;
    public EditText txtQrCodeStock, txtStockQuantity, txtMealPurchasePriceStock, txtCriticalStockQuantity;
    public LinearLayout llStocklayout, llButtonVisible, llstockPriceVisible,llNameLine,llQrCodeLineStock,llcancelsearch,lladdsearch,llsearch,llslide,llslideLayoutSearch;
    public Button btnUpdatStock, btnCancel;
    public CheckBox chkBoxSelectAllItems, chkStockActive,cbcStockAlert;
    public ImageView imgSearch,imageCancel ;
    /**
     * Kind of the last selection: "Single" after a SELECTED event, "MultiSelect" after a multi or
     * select-all event. The tracking dialog's cancel restores the stored values only for "Single".
     * A CLEAR event leaves it unchanged.
     */
    public String tag = null;

    /**
     * The handler is created on the thread that builds the fragment and receives messages from the
     * batch update thread. The UPDATEALLSTOCKMEALS code refreshes the pages, clears the panel and
     * the search text, and closes the shared dialog. Code 1, or any code once the fragment has
     * left its activity, only closes the dialog.
     */
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // isAdded guards getString and getActivity, which need a fragment attached to an
            // activity.
            if (msg.what == Constants.ProgressType.UPDATEALLSTOCKMEALS.getCode() && isAdded()) {
                Toast.makeText(getActivity(), getString(R.string.StockManagement_Toast2), Toast.LENGTH_SHORT).show();
                // The adapter returns POSITION_NONE for every page, so this rebuilds each tab's
                // fragment and the rows show the values just saved.
                if (mViewPager.getAdapter() != null) {
                    mViewPager.getAdapter().notifyDataSetChanged();
                }
                // cleanScreen empties AppData.selectedStockOperations; the worker thread took its
                // own copy before it started, so this does not disturb it.
                cleanScreen();
                // Clearing non-empty text fires the watcher: the text got shorter and is now under
                // three characters, so the search ends and the pages redraw once more. Empty text
                // fires nothing.
                edtSearch.setText("");
                progressDialog.dismiss();
            } else if (msg.what == 1 || !isAdded()) {
                progressDialog.dismiss();
            }
        }
    };


    /**
     * Dims the optional fields and clears their activated flag. setActivated does not block input;
     * operationAllMeals reads the flag to decide whether a field is applied, and touching a field
     * sets it again.
     */
    public void DisableAttributes() {
        log.info("AdminStockFragment->  DisableAttributes");
        txtMealPurchasePriceStock.setAlpha(0.3f);
        txtMealPurchasePriceStock.setActivated(false);
        txtCriticalStockQuantity.setAlpha(0.3f);
        txtCriticalStockQuantity.setActivated(false);
        chkStockActive.setAlpha(0.3f);
        chkStockActive.setActivated(false);
        cbcStockAlert.setAlpha(0.3f);
        cbcStockAlert.setActivated(false);
    }

    /**
     * Counterpart of DisableAttributes: full opacity and the activated flag set again, so
     * operationAllMeals applies every optional field. Called when a single product opens and from
     * cleanScreen.
     */
    public void EnableAttributes() {
        log.info("AdminStockFragment->  EnableAttributes");
        txtMealPurchasePriceStock.setAlpha(1f);
        txtMealPurchasePriceStock.setActivated(true);
        txtCriticalStockQuantity.setAlpha(1f);
        txtCriticalStockQuantity.setActivated(true);
        chkStockActive.setAlpha(1f);
        chkStockActive.setActivated(true);
        cbcStockAlert.setAlpha(1f);
        cbcStockAlert.setActivated(true);
    }

    /**
     * Resets the edit panel and the shared selection. View.INVISIBLE keeps the space of the
     * hidden rows. Re-enabling the attributes lets the next single-product edit
     * apply every field.
     */
    public final void cleanScreen() {
        log.info("AdminStockFragment->  cleanScreen");
        AppData.selectedStockOperations.clear();
        infoStock.setText(LoginActivity.getStringResources().getString(R.string.StockManagement_Info));
        txtStockQuantity.setText("");
        // Read right after the list was cleared, so the counter always shows zero here.
        txtCheckedStockMeal.setText(LoginActivity.getStringResources().getString(R.string.Selected) + " " + AppData.selectedStockOperations.size());
        txtMealPurchasePriceStock.setText("");
        txtQrCodeStock.setText("");
        txtCriticalStockQuantity.setText("");
        llStocklayout.setVisibility(View.INVISIBLE);
        llButtonVisible.setVisibility(View.INVISIBLE);
        btnCancel.setVisibility(View.INVISIBLE);
        AppData.selectedStockOperations.clear();
        chkBoxSelectAllItems.setChecked(false);
        btnUpdatStock.setText(LoginActivity.getStringResources().getString(R.string.update));
        EnableAttributes();
        txtStockQuantity.setError(null);
        txtCriticalStockQuantity.setError(null);
        // The panel listener in onCreateView also calls cleanScreen once the panel reaches
        // COLLAPSED with an empty selection, so a collapse started here can lead to a second
        // reset.
        if (AppData.screenSize < 9) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            // The panel is locked and the info bar gets its collapsed colours only when the panel
            // already reports COLLAPSED. The listener's EXPANDED branch sets the other colours.
            if (mLayout.getPanelState().equals(SlidingUpPanelLayout.PanelState.COLLAPSED)) {
                mLayout.setEnabled(false);
                infoStock.setBackgroundResource(R.color.login_text_color);
                infoStock.setTextColor(getResources().getColor(R.color.White));
            }
        }
    }

    /**
     * Restores the tab strip layout and ends any search. The tabs and the search container sit
     * side by side with weights 8 and 1 on small screens, so the tabs get 8/9 of the row. Other
     * screens use 9 and 1, which gives the tabs 9/10. The search field and cancel area get zero
     * weight, which hides them. Clearing the text, AppData.isSearching and the result list drops
     * any results.
     */
    public final void createSlidingView() {
        isSearchOpen = false;
        // Both children are detached first, because addView throws for a view that still has a
        // parent. openSearchView removes llslide, so the two are re-added in a fixed order.
        llslideLayoutSearch.removeAllViews();
        llslideLayoutSearch.addView(llslide);
        llslideLayoutSearch.addView(llsearch);
        if (AppData.screenSize < 9) {
            isSearchOrSlide = true;
            LinearLayout.LayoutParams llSlideParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 8f);
            LinearLayout.LayoutParams llAddSearchParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 10f);
            LinearLayout.LayoutParams edtSearchParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0f);
            LinearLayout.LayoutParams llCancelParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0f);
            LinearLayout.LayoutParams llSearchParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
            llslide.setLayoutParams(llSlideParam);
            lladdsearch.setLayoutParams(llAddSearchParam);
            edtSearch.setLayoutParams(edtSearchParam);
            llcancelsearch.setLayoutParams(llCancelParam);
            llsearch.setLayoutParams(llSearchParam);
        } else {
            isSearchOrSlide = true;
            LinearLayout.LayoutParams llSlideParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 9.0f);
            LinearLayout.LayoutParams llAddSearchParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 10f);
            LinearLayout.LayoutParams edtSearchParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0f);
            LinearLayout.LayoutParams llCancelParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0f);
            LinearLayout.LayoutParams llSearchParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
            llslide.setLayoutParams(llSlideParam);
            lladdsearch.setLayoutParams(llAddSearchParam);
            edtSearch.setLayoutParams(edtSearchParam);
            llcancelsearch.setLayoutParams(llCancelParam);
            llsearch.setLayoutParams(llSearchParam);
        }
        // Setting empty text fires the watcher if the field held text; the flag and the list are
        // then reset here as well.
        edtSearch.setText("");
        AppData.isSearching = false;
        AppData.searchedStockMealList.clear();
    }

    /**
     * Passes one result list to every registered search observer. An empty list is passed on too,
     * so observers can show that nothing matched.
     */
    public void notifySearchMealObservers(List<Product> mealList) {
        for (AdminSearchObserver mAdminSearchObserver : AppData.mAdminSearchObserver) {
            mAdminSearchObserver.onDataChangedSearch(mealList);
        }
    }

    /**
     * Builds one tab per product category, all with the same two colours, before any view exists.
     * If the service throws, the error is logged and shown, and mTabs keeps only the tabs built so
     * far.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        log.info("AdminStockFragment-> onCreate Started");
        super.onCreate(savedInstanceState);
        // The three services come from the application's component and are held for the lifetime
        // of the fragment.
        mealCategoryService = AppData.mainApplication.component.getProductCategoryService();
        productService = AppData.mainApplication.component.getProductService();
        stockHistoryService = AppData.mainApplication.component.getStockHistoryService();
        try {
            for (ProductCategory mealCategory : mealCategoryService.getProductCategoryList()) {
                mTabs.add(new AdminStockSlidingTabColorsFragment.SamplePagerItem(mealCategory.categoryName, Color.rgb(92, 135, 186), Color.WHITE));
            }
        } catch (Throwable e) {
            log.error("onCreate error. " + Util.getErrorAndShowMsg(e, getActivity()));
        }
    }

    /**
     * Every transaction uses the platform fade: fade in when entering, fade out when leaving.
     * transit and nextAnim are not used.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        log.info("AdminStockFragment->  onCreateAnimation");
        return AnimationUtils.loadAnimation(getActivity(), enter ? android.R.anim.fade_in : android.R.anim.fade_out);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        log.info("AdminStockFragment-> onCreateView Started");
        super.onCreate(savedInstanceState);
        View rootView = null;
        try {
            // The same screenSize test picks the layout here and decides every later small or
            // large branch, so both layouts must provide the ids looked up below.
            rootView = AppData.screenSize < 9 ? inflater.inflate(R.layout.activity_admin_stock_fragment_tablet, container, false) : inflater.inflate(R.layout.activity_admin_select_stock_fragment_test, container, false);
            Button btnSave = rootView.findViewById(R.id.btnSave);
            textStockMeal = rootView.findViewById(R.id.txt_stock_meal);
            txtQrCodeStock = rootView.findViewById(R.id.txtQrCodeStock);
            txtMealPurchasePriceStock = rootView.findViewById(R.id.txtMealPurchasePriceStock);
            chkStockActive = rootView.findViewById(R.id.chkStockActive);
            txtStockQuantity = rootView.findViewById(R.id.txtStockQuantity);
            txtCriticalStockQuantity = rootView.findViewById(R.id.txtCriticalStockQuantity);
            btnCancel = rootView.findViewById(R.id.btnCancel);
            btnUpdatStock = rootView.findViewById(R.id.btnUpdatStock);
            llStocklayout = rootView.findViewById(R.id.llStockVisible);
            infoStock = rootView.findViewById(R.id.infoStock);
            llstockPriceVisible = rootView.findViewById(R.id.llstockPriceVisible);
            llButtonVisible = rootView.findViewById(R.id.llButtonVisible);
            mViewPager = rootView.findViewById(R.id.viewpager);
            txtCheckedStockMeal = rootView.findViewById(R.id.txtSelectedDeleteMeal);
            llQrCodeLineStock = rootView.findViewById(R.id.llQrCodeLineStock);
            llNameLine = rootView.findViewById(R.id.llNameLineStock);
            chkBoxSelectAllItems = rootView.findViewById(R.id.checkBoxSelectAllToBeDeleted);
            tvGoodName = rootView.findViewById(R.id.tvGoodName);
            edtSearch = rootView.findViewById(R.id.tvSearchBarcode);
            llsearch = rootView.findViewById(R.id.llsearch);
            llslide = rootView.findViewById(R.id.llslide);
            llslideLayoutSearch = rootView.findViewById(R.id.llslideLayoutSearch);
            imgSearch = rootView.findViewById(R.id.searchImg);
            // The counter and the hidden panel, buttons and cancel start from the shared
            // selection; the panel shows up only when a row reports a selection.
            txtCheckedStockMeal.setText(LoginActivity.getStringResources().getString(R.string.Selected) + " " + AppData.selectedStockOperations.size());
            llStocklayout.setVisibility(View.INVISIBLE);
            llButtonVisible.setVisibility(View.INVISIBLE);
            btnCancel.setVisibility(View.INVISIBLE);
            imageCancel = rootView.findViewById(R.id.imgCancel);
            LinearLayout llStockEnable = rootView.findViewById(R.id.llStockEnable);
            LinearLayout llPurchasePrice = rootView.findViewById(R.id.llPurchasePrice);
            LinearLayout llCriticalStock = rootView.findViewById(R.id.llCriticalStock);
            LinearLayout llStockAlert = rootView.findViewById(R.id.llStockAlert);
            edtSearch.setHint(LoginActivity.getStringResources().getString(R.string.Hint_Search_Tablet));
            llcancelsearch = rootView.findViewById(R.id.llcancelsearch);
            lladdsearch = rootView.findViewById(R.id.llopensearch);
            cbcStockAlert = rootView.findViewById(R.id.cbcStockAlert);
            // The empty handlers only make these rows clickable. The other row handlers move focus
            // into their field, so a tap anywhere on the row starts typing.
            llNameLine.setOnClickListener(view -> {
            });

            llQrCodeLineStock.setOnClickListener(view -> {
                txtQrCodeStock.requestFocus();
            });

            llStockEnable.setOnClickListener(view -> {
            });
            llPurchasePrice.setOnClickListener(view -> {
                txtMealPurchasePriceStock.requestFocus();
            });

            llCriticalStock.setOnClickListener(view -> {
                txtCriticalStockQuantity.requestFocus();
            });

            llstockPriceVisible.setOnClickListener(view -> {
            });

            llStockAlert.setOnClickListener(view -> {
            });
            // The panel starts locked. onDataChanged unlocks it for a selection, and cleanScreen
            // locks it again once it is collapsed.
            if (AppData.screenSize < 9) {
                mLayout = rootView.findViewById(R.id.sliding_layout);
                mLayout.setEnabled(false);
                mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
                    @Override
                    public void onPanelSlide(View panel, float slideOffset) {
                    }

                    @Override
                    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                        // A collapse with nothing selected resets the form and redraws the pages;
                        // with products still selected, the selection and the typed values survive
                        // the collapse.
                        if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED && AppData.selectedStockOperations.size() == 0) {
                            cleanScreen();
                            if (mViewPager.getAdapter() != null) {
                                mViewPager.getAdapter().notifyDataSetChanged();
                            }
                        }
                        // Colours for the open panel; cleanScreen sets the colours back when the
                        // panel is collapsed.
                        if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                            infoStock.setBackgroundResource(R.color.login_text_color_flu2);
                            infoStock.setTextColor(getResources().getColor(R.color.login_text_color));
                        }
                    }
                });
            }

            // Returning true consumes every touch that reaches the root, so no touch passes to
            // views underneath the fragment.
            rootView.setOnTouchListener((View v, MotionEvent event) -> {
                return true;
            });

            // Replaced by the click listener set further down, since a view holds only one click
            // listener.
            edtSearch.setOnClickListener(view -> {
            });

            // Starts with no search results and makes this fragment the only stock observer,
            // dropping any observer left from an earlier view.
            AppData.searchedStockMealList.clear();
            AppData.mAdminStockObservers.clear();
            AppData.mAdminStockObservers.add(this);
            // With no categories the name stays null, and string concatenation puts the text
            // "null" before the label in the header.
            if (mealCategoryService.getProductCategoryList().size() > 0) {
                selectedMealCategoryName = mTabs.get(0).mTitle.toString();
            }
            tvGoodName.setText(selectedMealCategoryName + " " + getString(R.string.ToName));
            // onViewCreated later sets a new adapter on this same pager and binds the tab strip to
            // it.
            YemekSecFragmentPagerAdapter pagerAdapter = new YemekSecFragmentPagerAdapter(getChildFragmentManager());
            mViewPager.setAdapter(pagerAdapter);
            log.info("AdminStockFragment-> Pager Adapter Setted");
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    log.info("AdminStockFragment->  OnCreateView ->  mViewPager.setOnPageChangeListener -> onPageSelected");
                    // Changing category drops the selection, the search and the panel, because
                    // select-all and the header work on the current category only.
                    selectedMealCategoryName = mTabs.get(position).mTitle.toString();
                    chkBoxSelectAllItems.setChecked(false);
                    tvGoodName.setText(selectedMealCategoryName + " " + LoginActivity.getStringResources().getString(R.string.ToName));
                    AppData.selectedStockOperations.clear();
                    cleanScreen();
                    txtCheckedStockMeal.setText(LoginActivity.getStringResources().getString(R.string.Selected) + " " + AppData.selectedStockOperations.size());
                    edtSearch.setText("");
                    AppData.searchedStockMealList.clear();
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            edtSearch.setHint(LoginActivity.getStringResources().getString(R.string.Hint_Search_Tablet));

            // Works as a toggle: with the search bar open it restores the tab strip, otherwise it
            // opens the search bar.
            imgSearch.setOnClickListener(view -> {
                if (isSearchOpen) {
                    imageCancel.requestFocus();
                    isSearchOpen = false;
                    isSearchOrSlide = true;
                    llcancelsearch.setVisibility(View.VISIBLE);
                    createSlidingView();
                } else {
                    openSearchView();
                }
            });

            imageCancel.setOnClickListener(view ->  {
                log.info("AdminStockFragment->  Clicked on imgCancel");
                // A new adapter rebuilds every page from scratch, then the tab layout returns and
                // the search state is cleared.
                YemekSecFragmentPagerAdapter newPagerAdapter = new YemekSecFragmentPagerAdapter(getChildFragmentManager());
                mViewPager.setAdapter(newPagerAdapter);
                if (mViewPager.getAdapter() != null) {
                    mViewPager.getAdapter().notifyDataSetChanged();
                }
                createSlidingView();
            });
            // Called before the watcher is attached, so this first clear of the text starts no
            // search.
            createSlidingView();
            edtSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int before, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    // Three or more characters start a query on every keystroke. A barcode match
                    // wins, and only an empty barcode result falls back to a name search. For
                    // example, "123" with no barcode hit is searched again as a name.
                    if (charSequence.length() > 2) {
                        AppData.isSearching = true;
                        try {
                            // The shared result list is emptied before each query; observers get
                            // the new list directly through notifySearchMealObservers.
                            AppData.searchedStockMealList.clear();
                            List<Product> searchedMealList = productService.getProductFromSearch(edtSearch.getText().toString(), "Barcode");
                            if (searchedMealList.size() > 0) {
                                notifySearchMealObservers(searchedMealList);
                            } else {
                                searchedMealList = productService.getProductFromSearch(edtSearch.getText().toString(), "MealName");
                                notifySearchMealObservers(searchedMealList);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    } else if (before > count) {
                        AppData.isSearching = false;
                        AppData.searchedStockMealList.clear();
                        if (mViewPager.getAdapter() != null) {
                            mViewPager.getAdapter().notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // Tapping the field gives it weight 8 against 1 for lladdsearch and hides the cancel
            // area. Unlike openSearchView, the tab strip is not removed and no animation runs.
            edtSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isSearchOpen=true;
                    isSearchOrSlide=false;
                    llcancelsearch.setVisibility(View.GONE);
                    LinearLayout.LayoutParams llAddSearchParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
                    LinearLayout.LayoutParams edtSearchParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 8f);
                    LinearLayout.LayoutParams llSearchParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    lladdsearch.setLayoutParams(llAddSearchParam);
                    edtSearch.setLayoutParams(edtSearchParam);
                    llsearch.setLayoutParams(llSearchParam);
                }
            });
            infoStock.setText(LoginActivity.getStringResources().getString(R.string.StockManagement_Info));
            chkBoxSelectAllItems.setTag("");
            btnUpdatStock.setOnClickListener(v -> {
                try {
                    // The shared list itself is passed on. An empty selection makes the click do
                    // nothing.
                    List<StockModel> stockMealList = AppData.selectedStockOperations;
                    if (stockMealList.size() > 0) {
                        // When tracking and the alert are both ticked, an empty quantity is
                        // refused. The same pair of boxes gates the two checks that follow.
                        if(chkStockActive.isChecked() && cbcStockAlert.isChecked() && txtStockQuantity.getText().toString().compareTo("") == 0 ) {
                            txtStockQuantity.setError(getString(R.string.StockManagement_AlertStockQuantityErr));
                            return;
                        }
                        // A critical quantity to compare it with is required too.
                        if(chkStockActive.isChecked() && cbcStockAlert.isChecked() && txtCriticalStockQuantity.getText().toString().compareTo("") == 0 ) {
                            txtCriticalStockQuantity.setError(getString(R.string.StockManagement_CriticalErr1));
                            return;
                        }
                        // The quantity may not fall below the critical level. For example, 5
                        // against 10 flags the critical field. A non-numeric value makes parseInt
                        // throw, and the catch below then ends the click without updating anything.
                        if(chkStockActive.isChecked()&& cbcStockAlert.isChecked() && Integer.parseInt( txtStockQuantity.getText().toString()) < Integer.parseInt(txtCriticalStockQuantity.getText().toString())) {
                            txtCriticalStockQuantity.setError(getString(R.string.StockManagement_CriticalStockQuantityErr));
                            return;
                        }
                        // Cleared before the run, so later chkStockActive clicks label the button
                        // Apply instead of with a count.
                        AppData.selectedStockCheckedDelete = false;
                        // operationAllMeals uses this list only to size its dialog; the loop works
                        // on its own copy of the shared selection.
                        operationAllMeals(stockMealList, Constants.ProgressType.UPDATEALLSTOCKMEALS.getCode());
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            });
            // Does nothing; the click listener further down handles this box.
            chkStockActive.setOnCheckedChangeListener((compoundButton, b) -> {
            });
            // Drops the panel and the selection without saving anything.
            btnCancel.setOnClickListener(view -> {
                AppData.selectedStockCheckedDelete = false;
                cleanScreen();
                AppData.selectedStockOperations.clear();
                chkBoxSelectAllItems.setChecked(false);
                EnableAttributes();
                // the rows are redrawn, so the boxes of a cleared selection are unticked
                if (mViewPager.getAdapter() != null) {
                    mViewPager.getAdapter().notifyDataSetChanged();
                }
            });

            //checkbox listener
            chkBoxSelectAllItems.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // Ticking builds a selection of every product whose category name equals the
                // current tab's title. It is reported to the stock observers as
                // ALL_MULTI_SELECTED. Unticking resets the panel.
                if (isChecked) {
                    cleanScreen();
                    try {
                        AppData.selectedStockOperations.clear();
                        AppData.searchedStockMealList.clear();
                        // Products are matched to the tab by category name, not by id. Each
                        // StockModel keeps the product's name, which operationAllMeals compares
                        // again before writing.
                        List<Product> mealList = productService.getAllMeals();

                        for (Product singleMeal : mealList) {
                            if (singleMeal.categoryName.equals(selectedMealCategoryName)) {
                                StockModel singleSelected = new StockModel(singleMeal, singleMeal.mealName);
                                AppData.selectedStockOperations.add(singleSelected);
                            }
                        }
                        createSlidingView();
                        for (AdminStockObserver stockObserver : AppData.mAdminStockObservers) {
                            stockObserver.onDataChanged(null, AppData.selectedStockOperations, Constants.StockOperaiton.ALL_MULTI_SELECTED.getDescription());
                        }
                    } catch (Throwable e) {
                        log.error("onCreate error. " + Util.getErrorAndShowMsg(e, getActivity()));
                    }

                } else {
                    cleanScreen();
                }
            });

            // Focus is requested and false returned, so the normal touch handling, such as cursor
            // placement, still runs. A touched field is enabled again, so a multi-selection applies it.
            txtMealPurchasePriceStock.setOnTouchListener((v, event) -> {
                txtMealPurchasePriceStock.requestFocus();
                v.setActivated(true);
                v.setAlpha(1f);
                return false;
            });

            // Same as the purchase price field: focus, then enable the field so a multi-selection
            // update writes the critical quantity.
            txtCriticalStockQuantity.setOnTouchListener((v, event) -> {
                txtCriticalStockQuantity.requestFocus();
                v.setActivated(true);
                v.setAlpha(1f);
                return false;
            });

            // A click first enables the box, so operationAllMeals writes the tracking state even
            // for a multi-selection.
            chkStockActive.setOnClickListener(view -> {
                view.setActivated(true);
                view.setAlpha(1f);
                // Ticking relabels Update, with the count for a hand-picked set and Apply
                // otherwise. It then looks up the product that holds the typed code. If another
                // product already has that non-empty code, the code field is flagged and the box
                // is unticked again.
                if (chkStockActive.isChecked()) {
                    log.info("AdminStockFragment->  chkStockActive is Checked");
                    try {
                        if (AppData.selectedStockCheckedDelete) {
                            btnUpdatStock.setText(getString(R.string.update) + " (" + AppData.selectedStockOperations.size() + ")");
                        } else {
                            btnUpdatStock.setText(getString(R.string.Apply));
                        }
                        Product mealWithSameQr = productService.getProductFromQr(txtQrCodeStock.getText().toString());
                        if (mealWithSameQr.mealQr.length() > 0) {
                            if (mealWithSameQr.mealQr.equals(stockMeal.mealQr)) {
                                //You can edit its own qrCode ! Nothing to say
                            } else {
                                //There is a meal with same qrCode ! Check it
                                txtQrCodeStock.setError(getString(R.string.MealManagement_TxtErr3));
                                txtQrCodeStock.requestFocus();
                                chkStockActive.setChecked(false);
                            }
                        }
                    } catch (Throwable e) {
                        log.error("AdminStockFragment->  chkStockActive Error on Checked " + Util.getErrorAndShowMsg(e, getActivity()));
                    }
                } else {
                    chkStockActive.setChecked(false);
                    log.info("AdminStockFragment->  chkStockActive is not Checked");
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.Theme_AppCompat_DayNight_Dialog_Alert);
                        View dialogView;
                        if (AppData.screenSize < 9)
                            dialogView = getLayoutInflater().inflate(R.layout.dialog_2button, null);
                        else
                            dialogView = getLayoutInflater().inflate(R.layout.dialog_2button_big, null);

                        builder.setView(dialogView);
                        TextView message = dialogView.findViewById(R.id.txtMessage);
                        Button btnConfirm = dialogView.findViewById(R.id.confirm_button);
                        Button btnCancel = dialogView.findViewById(R.id.cancel_button);
                        btnConfirm.setText(LoginActivity.getStringResources().getString(R.string.delete));
                        btnCancel.setText(LoginActivity.getStringResources().getString(R.string.cancel));
                        message.setText(LoginActivity.getStringResources().getString(R.string.StockManagement_Dialog));
                        AlertDialog alertDialog = builder.create();

                        btnConfirm.setOnClickListener(confirmView -> {
                            txtStockQuantity.clearFocus();
                            // The text is set to 0 for display. operationAllMeals itself stores 0
                            // when tracking is enabled but unticked.
                            txtStockQuantity.setText("0");
                            chkStockActive.setChecked(false);
                            alertDialog.dismiss();
                        });
                        // Cancelling turns tracking back on and restores the opened product's
                        // values on large screens; small screens and a multi-selection keep the
                        // typed values.
                        btnCancel.setOnClickListener(cancelView -> {
                            alertDialog.dismiss();
                            alertDialog.cancel();
                            chkStockActive.setChecked(true);
                            if (AppData.screenSize < 9)
                                txtStockQuantity.setHint(LoginActivity.getStringResources().getString(R.string.StockManagement_Quantity));
                            else if ("Single".equals(tag)) {
                                txtStockQuantity.setText(stockMeal.stockNumber + "");
                                txtCriticalStockQuantity.setText(stockMeal.criticalStockNumber == null ? "" : stockMeal.criticalStockNumber + "");
                            }
                        });
                        alertDialog.show();
                        // Not cancelable, so the dialog can be closed only through its two
                        // buttons.
                        alertDialog.setCancelable(false);

                    } catch (Throwable e) {
                        log.error("AdminStockFragment->  chkStockActive Error " + Util.getErrorAndShowMsg(e, getActivity()));
                    }
                }
            });

            // A click only enables the box for the update; its checked state is read when Update
            // runs.
            cbcStockAlert.setOnClickListener(view -> {
                view.setActivated(true);
                view.setAlpha(1f);
                if (cbcStockAlert.isChecked()) {


                } else {
                    cbcStockAlert.setChecked(false);

                }});


        } catch (Throwable e) {
            // Any failure while building is logged and shown. The partly wired view is returned,
            // or null if inflation failed.
            log.error("onCreateView error. " + Util.getErrorAndShowMsg(e, getActivity()));
        }
        return rootView;
    }

    /**
     * Dispatches on the description text of a StockOperaiton; an unknown type is only logged.
     * SELECTED copies the product and opens the full form. Both multi types open the reduced form
     * with optional fields dimmed, and CLEAR resets the panel. Every branch ends in
     * createSlidingView, which also ends any search. selectedStockCheckedDelete is true only for a
     * hand-picked set; it decides how chkStockActive labels Update.
     */
    @Override
    public void onDataChanged(Product meal, List<StockModel> stockModelsList, String stockOperationType) {
        try {
            if (stockOperationType.equals(Constants.StockOperaiton.SELECTED.getDescription())) {
                tag = "Single";
                // A new Product built field by field from the row's values, so later reads use
                // this copy.
                stockMeal = new Product(meal.id, meal.mealName, meal.price, meal.categoryId, meal.categoryName, meal.enabled, meal.printable, meal.stockNumber, meal.mealQr, meal.purchasePrice, meal.criticalStockNumber, meal.unitTypeName, meal.imgMeal, meal.stockAlert);
                AppData.selectedStockCheckedDelete = false;
                openScreen(stockMeal);
                // On small screens a single product unlocks and opens the panel; the multi
                // branches only unlock it.
                if (AppData.screenSize < 9) {
                    mLayout.setEnabled(true);
                    mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                }
                createSlidingView();
            } else if (stockOperationType.equals(Constants.StockOperaiton.MULTI_SELECTED.getDescription())) {
                tag = "MultiSelect";
                if (AppData.screenSize < 9) {
                    mLayout.setEnabled(true);
                }
                AppData.selectedStockCheckedDelete = true;
                openStockMultiOperationScreen(stockModelsList);
                createSlidingView();
            } else if (stockOperationType.equals(Constants.StockOperaiton.ALL_MULTI_SELECTED.getDescription())) {
                tag = "MultiSelect";
                if (AppData.screenSize < 9) {
                    mLayout.setEnabled(true);
                }
                AppData.selectedStockCheckedDelete = false;
                openAllSelectedScreen(stockModelsList);
                chkBoxSelectAllItems.setChecked(true);
                txtCheckedStockMeal.setText(getString(R.string.Selected) + " " + stockModelsList.size());
                createSlidingView();
            } else if (stockOperationType.equals(Constants.StockOperaiton.CLEAR.getDescription())) {
                AppData.selectedStockCheckedDelete = false;
                cleanScreen();
                // The count comes from the list sent with the event, not from the shared list
                // cleanScreen has just emptied.
                txtCheckedStockMeal.setText(getString(R.string.Selected) + " " + stockModelsList.size());
                EnableAttributes();
                createSlidingView();
            }
            log.info("AdminStockFragment->  onDataChanged -> StockOperationType ->" + stockOperationType);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the shared selection and leaves the stock observers, so neither outlives the view.
     */
    @Override
    public void onDestroyView() {
        log.info("AdminStockFragment->  onDestroyView");
        super.onDestroyView();
        cleanScreen();
        AppData.mAdminStockObservers.remove(this);
    }

    /**
     * Writes pending quantities for the product in stockMeal only. Its stored row is reloaded, and
     * the stock and critical numbers kept for its id are applied before it is saved. A failure is
     * logged. The toast shows whenever anything was pending, and both tables are emptied on every
     * stop, so nothing carries over to the next one.
     */
    @Override
    public void onStop() {
        log.info("AdminStockFragment-> onStop Started");
        super.onStop();
        if (stockMeals.size() > 0 || criticalStockMeals.size() > 0) {
            try {
                Product updateMeal = productService.getProduct(stockMeal.id);
                if (stockMeals.containsKey(updateMeal.id)) {
                    if (stockMeals.get(updateMeal.id).equals("null")) {
                        updateMeal.stockNumber = null;
                    } else {
                        updateMeal.stockNumber = Integer.parseInt(stockMeals.get(updateMeal.id));
                    }
                }
                if (criticalStockMeals.containsKey(updateMeal.id)) {
                    updateMeal.criticalStockNumber = Integer.parseInt(criticalStockMeals.get(updateMeal.id));
                }
                productService.update(updateMeal);
            } catch (Throwable e) {
                log.error("Error while getting meallist: " + e.getMessage());
            }
            Toast.makeText(getActivity(), getString(R.string.StockManagement_Toast1), Toast.LENGTH_SHORT).show();
        }
        stockMeals.clear();
        criticalStockMeals.clear();
    }

    /**
     * Runs after onCreateView, on the same root, so this is the same pager. It sets a new adapter,
     * binds the sliding tab strip to it, and colours each tab from mTabs by position.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        log.info("AdminStockFragment->  onViewCreated Started");
        try {
            ViewPager vp = view.findViewById(R.id.viewpager);
            vp.setAdapter(new YemekSecFragmentPagerAdapter(getChildFragmentManager()));
            SlidingTabLayout slidingTabLayout = view.findViewById(R.id.sliding_tabs);
            slidingTabLayout.setViewPager(vp);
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
     * Opens the reduced form for a whole category. The name and code rows are hidden, every field
     * is emptied and both boxes are unticked, and Update shows the selection size.
     * DisableAttributes then dims the optional fields, so the update writes only the fields the
     * user touches again.
     */
    public final void openAllSelectedScreen(List<StockModel> stockMealList) {
        log.info("AdminStockFragment->  openAllSelectedScreen");
        txtCheckedStockMeal.setText(getString(R.string.Selected) + " " + stockMealList.size());
        llStocklayout.setVisibility(View.VISIBLE);
        btnCancel.setVisibility(View.VISIBLE);
        llNameLine.setVisibility(View.INVISIBLE);
        llQrCodeLineStock.setVisibility(View.INVISIBLE);
        llButtonVisible.setVisibility(View.VISIBLE);
        txtQrCodeStock.setText("");
        chkStockActive.setChecked(false);
        cbcStockAlert.setChecked(false);
        txtMealPurchasePriceStock.setText("");
        txtStockQuantity.setText("");
        txtCriticalStockQuantity.setText("");
        infoStock.setText(getString(R.string.StockManagement_EditSelected));
        btnUpdatStock.setText(getString(R.string.update) + " ("+AppData.selectedStockOperations.size()+")");
        DisableAttributes();
    }

    /**
     * Fills the full form from one product. Tracking is ticked only for a stock number that is
     * neither null nor 0, and the alert only for a non-zero stockAlert. A null code, quantity or
     * critical number shows as empty text. EnableAttributes makes every field count when Update
     * runs.
     */
    public final void openScreen(Product meal) {
        log.info("AdminStockFragment->  openScreen");
        llStocklayout.setVisibility(View.VISIBLE);
        llNameLine.setVisibility(View.VISIBLE);
        btnCancel.setVisibility(View.VISIBLE);
        llButtonVisible.setVisibility(View.VISIBLE);
        textStockMeal.setText(" " + meal.mealName);
        llQrCodeLineStock.setVisibility(View.VISIBLE);
        if (meal.mealQr == null) {
            txtQrCodeStock.setText("");
        } else {
            txtQrCodeStock.setText(meal.mealQr);
        }
        if(meal.stockNumber==null || meal.stockNumber==0) {
            chkStockActive.setChecked(false);
        } else {
            chkStockActive.setChecked(true);
        } if(meal.stockAlert==0) {
            cbcStockAlert.setChecked(false);
        } else {
            cbcStockAlert.setChecked(true);
        }
        txtMealPurchasePriceStock.setText(String.valueOf(meal.purchasePrice));

        if (meal.stockNumber != null) {
            txtStockQuantity.setText(String.valueOf(meal.stockNumber));
        } else {
            txtStockQuantity.setText("");
        }
        if (meal.criticalStockNumber != null) {
            txtCriticalStockQuantity.setText(String.valueOf(meal.criticalStockNumber));
        } else {
            txtCriticalStockQuantity.setText("");
        }
        infoStock.setText(meal.mealName + " : " + getString(R.string.StockManagement_Edit));
        EnableAttributes();
    }

    /**
     * Swaps the tab strip for the search bar with an animation. llslide is removed and the bar
     * fills the row. Inside it, lladdsearch, the field and the cancel area get weights 1, 8 and 1.
     * createSlidingView undoes all of this.
     */
    public final void openSearchView() {
        isSearchOpen=true;
        isSearchOrSlide=false;
        Animation searchAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.search_anim);
        llsearch.startAnimation(searchAnimation);
        llslideLayoutSearch.removeView(llslide);
        LinearLayout.LayoutParams llAddSearchParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
        LinearLayout.LayoutParams edtSearchParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 8f);
        LinearLayout.LayoutParams llCancelParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
        LinearLayout.LayoutParams llSearchParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lladdsearch.setLayoutParams(llAddSearchParam);
        edtSearch.setLayoutParams(edtSearchParam);
        llcancelsearch.setLayoutParams(llCancelParam);
        llsearch.setLayoutParams(llSearchParam);
    }

    /**
     * Opens the same reduced form as openAllSelectedScreen, but for a hand-picked set, and also
     * unticks select-all. The counter shows the size of the list passed in, while the button label
     * counts the shared list.
     */
    public final void openStockMultiOperationScreen(List<StockModel> stockMealList) {
        log.info("AdminStockFragment->  openStockMultiOperationScreen");
        txtCheckedStockMeal.setText(getString(R.string.Selected) + " " + stockMealList.size());
        chkBoxSelectAllItems.setChecked(false);
        llStocklayout.setVisibility(View.VISIBLE);
        btnCancel.setVisibility(View.VISIBLE);
        llNameLine.setVisibility(View.INVISIBLE);
        llButtonVisible.setVisibility(View.VISIBLE);
        llQrCodeLineStock.setVisibility(View.INVISIBLE);
        txtQrCodeStock.setText("");
        chkStockActive.setChecked(false);
        cbcStockAlert.setChecked(false);
        txtMealPurchasePriceStock.setText("");
        txtStockQuantity.setText("");
        txtCriticalStockQuantity.setText("");
        infoStock.setText(getString(R.string.StockManagement_EditSelected));
        btnUpdatStock.setText(getString(R.string.update)+ " ("+AppData.selectedStockOperations.size()+")");
        DisableAttributes();
    }

    /**
     * Applies the values in the edit panel to every product in AppData.selectedStockOperations on
     * a background thread. The list argument only sizes the dialog and its message; the loop reads
     * a copy of the shared list. Fields whose view is not activated are skipped, so a multi-selection only
     * changes what has been re-enabled.
     */
    public final void operationAllMeals(List<StockModel> allSelectedList, int progressType) {
        // Only the UPDATEALLSTOCKMEALS code does anything; any other code returns without a dialog
        // or a thread.
        if (progressType == Constants.ProgressType.UPDATEALLSTOCKMEALS.getCode()) {
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage(allSelectedList.size() + " " + LoginActivity.getStringResources().getString(R.string.stock1));
            progressDialog.setMax(100);
            // The bar's maximum is the number of selected products. Progress counts products
            // actually saved, so one failed write out of five ends at 4 of 5.
            progressDialog.setMax(allSelectedList.size());
            progressDialog.show();
            // Applies the entered values to every selected product in the background
            new Thread() {
                // Counts saved products and decides which message goes to the handler at the end.
                int progress = 0;
                // The selection and the form as Update found them: leaving the screen clears both
                // while this thread runs.
                final List<StockModel> selected = new ArrayList<>(AppData.selectedStockOperations);
                final String qr = txtQrCodeStock.getText().toString(), quantity = txtStockQuantity.getText().toString();
                final String critical = txtCriticalStockQuantity.getText().toString(), price = txtMealPurchasePriceStock.getText().toString();
                // The activated flags say whether a field takes part and the checked flags give
                // its value. For example, tracking enabled but unticked writes stock 0.
                final boolean trackingOn = chkStockActive.isActivated(), tracking = chkStockActive.isChecked(), criticalOn = txtCriticalStockQuantity.isActivated();
                final boolean priceOn = txtMealPurchasePriceStock.isActivated(), alertOn = cbcStockAlert.isActivated(), alert = cbcStockAlert.isChecked();
                public void run() {
                    boolean ifPurchaseError = false;
                    boolean ifCriticalError = false;

                    // Each product is reloaded from the service, so values that are not in the
                    // form stay as stored.
                    for (StockModel singleSelectedMeal : selected) {
                        Product product = null;
                        try {
                            product = productService.getProduct(singleSelectedMeal.meal.id);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        // A product is changed only if its stored name still equals the name
                        // captured when it was selected; otherwise it is skipped.
                        if (product.mealName.equals(singleSelectedMeal.stockName)) {
                            // A non-empty code overwrites the product's code; an empty code keeps
                            // it.
                            if (!qr.equals("")){
                                product.mealQr = qr;
                            }
                            // The quantity is written only when tracking is both enabled and
                            // ticked. An empty quantity then shows a toast and sets the error flag
                            // instead.
                            if (!quantity.equals("")  && trackingOn && tracking) {
                                product.stockNumber = Integer.valueOf(quantity);
                            } else if(quantity.equals("")  && trackingOn && tracking) {
                                requireActivity().runOnUiThread(() -> {
                                    Util.ShowToast(getContext(), getString(R.string.StockManagement_AlertErr1), Toast.LENGTH_LONG);
                                });
                                // Both error flags are declared once for the whole run and never
                                // reset. Once set, neither this product nor any later one is
                                // saved.
                                ifPurchaseError = true;
                            }
                            // The critical quantity depends only on its own activated flag, not on
                            // the tracking box.
                            if (!critical.equals("") && criticalOn) {
                                product.criticalStockNumber = Integer.valueOf(critical);
                            } else if(critical.equals("") && criticalOn) {
                                requireActivity().runOnUiThread(() -> {
                                    Util.ShowToast(getContext(), getString(R.string.StockManagement_CriticalErr1), Toast.LENGTH_LONG);
                                });
                                ifCriticalError = true;
                            }
                            if (!price.equals("")  && priceOn) {
                                try {
                                    product.purchasePrice = Double.parseDouble(price);
                                } catch (NumberFormatException e) {
                                    // A price such as "." is refused like an empty quantity.
                                    requireActivity().runOnUiThread(() -> {
                                        Util.ShowToast(getContext(), getString(R.string.StockManagement_PurchaseErr1), Toast.LENGTH_LONG);
                                    });
                                    ifPurchaseError = true;
                                }
                            }
                            // With tracking enabled but unticked, the stock number is forced to 0;
                            // a ticked box keeps the value set above.
                            if (trackingOn){
                                if (tracking) {
                                } else {
                                    product.stockNumber = 0;
                                }
                            }
                            // The alert is written as 1 or 0 only when its box was enabled.
                            if (alertOn){
                                if (alert) {
                                    product.stockAlert = 1;
                                } else {
                                    product.stockAlert = 0;
                                }
                            }
                            if(!ifPurchaseError && !ifCriticalError ) {
                                try {
                                    // A new Product built from the reloaded one is saved. A
                                    // history row then records the product id and its stock number
                                    // at this moment. progress rises only after both writes
                                    // succeed.
                                    productService.update(new Product(product.id, product.mealName, product.price, product.categoryId, product.categoryName, product.enabled, product.printable, product.stockNumber, product.mealQr, product.purchasePrice, product.criticalStockNumber, product.unitTypeName, product.imgMeal,product.stockAlert));
                                    stockHistoryService.insert(new StockHistoryModel(-1L, product.id,product.stockNumber, new Date(System.currentTimeMillis())));
                                    progress++;
                                    progressDialog.setProgress(progress);
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // Sent once, after the last product: the handler clears the shared selection.
                    // When nothing was saved, the handler only closes the dialog.
                    if (progress > 0) handler.sendEmptyMessage(progressType);
                    else handler.sendEmptyMessage(1);
                }
            }.start();
        }
    }

    /**
     * Offers a web search for a barcode. Confirm opens a browser view of a Google search URL with
     * the barcode appended as it is, and cancel only closes the dialog. A failure is logged and
     * shown.
     */
    public final void showSearchDialog(String barcode) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.Theme_AppCompat_DayNight_Dialog_Alert);
            View dialogView;
            if (AppData.screenSize < 9)
                dialogView = getLayoutInflater().inflate(R.layout.dialog_2button, null);
            else
                dialogView = getLayoutInflater().inflate(R.layout.dialog_2button_big, null);
            builder.setView(dialogView);
            TextView message = dialogView.findViewById(R.id.txtMessage);
            Button btnConfirm = dialogView.findViewById(R.id.confirm_button);
            Button btnCancel = dialogView.findViewById(R.id.cancel_button);
            btnConfirm.setText("Google Search");
            btnCancel.setText(LoginActivity.getStringResources().getString(R.string.cancel));
            message.setText(getString(R.string.MealManagement_DialogAlert1));
            AlertDialog alertDialog = builder.create();
            btnConfirm.setOnClickListener(view -> {
               Uri uri = Uri.parse("https://www.google.com/search?q=" + barcode);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                alertDialog.dismiss();
            });
            btnCancel.setOnClickListener(view -> {
                alertDialog.dismiss();
            });
            alertDialog.show();
        } catch (Throwable e) {
            log.error("showAddCategoryDialog error. " + Util.getErrorAndShowMsg(e, getActivity()));
        }
    }

    /**
     * Always returns true and does nothing else.
     */
    @Override
    public boolean onBackPressed() {
        return true;
    }

    /**
     * Serves one page per entry in mTabs, taking each title and page fragment from that tab's
     * item.
     */
    public class YemekSecFragmentPagerAdapter extends FragmentPagerAdapter {

        public YemekSecFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Each page fragment comes from its tab item; a failure is logged and shown and
            // returns null.
            try {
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

        @Override
        public int getCount() {
            try {
                return mTabs.size();
            } catch (Throwable e) {
                log.error("ServiceFragmentPager getCount error. " + Util.getErrorAndShowMsg(e, getActivity()));
                return 0;
            }
        }

        /**
         * POSITION_NONE for every page makes notifyDataSetChanged destroy and recreate all pages.
         * That is how the screen redraws its rows after updates, cancels and searches.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

    }
}
