/*
 * Shows the lines of a quick order as list rows and turns taps, swipes and delete clicks into
 * events passed to every observer in AppData.mCashQuickObserver, tagged with a QuickOrderState
 * description. The selected row is tracked in clickModel2Adapter as a product name plus position.
 * getView paints a row white on blue only when both the name and the position match. Row data is
 * read from quickList by position, but properties, click flags and selection use AppData.quicList
 * at the same index, so both lists must line up. Before those lookups, getView and each click
 * handler set every AppData.quicList item's position field to its current index.
 */
package com.galnerex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnerex.cashobserver.CashBarcodeScannerObserver;
import com.galnerex.cashobserver.CashQuickOrder;
import com.galnerex.cashobserver.CashWaiterMealToQuickOrderAdapterObserver;
import com.galnerex.model.AppData;
import com.galnerex.model.ClickModel2Adapter;
import com.galnerex.model.Constants;
import com.galnerex.model.QuickOrder;
import com.galnerex.service.ProductService;
import com.galnerex.service.PropertyService;
import com.galnerex.util.dagger.AppComponent;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.servicepos.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import lombok.SneakyThrows;

/**
 * Both observer callbacks below use the same path: they record the selection and rebroadcast it as
 * SELECTED.
 */
public class QuickOrderAdapter extends BaseAdapter implements CashWaiterMealToQuickOrderAdapterObserver, CashBarcodeScannerObserver {

	/**
	 * Set only when a row is first inflated, from that view's context. Until then it is null, and
	 * the paint code and click handlers depend on it for drawables and colors.
	 */
	public Context context;

	public PropertyService propertyService;
	public ProductService productService;

	/**
	 * Source of the LayoutInflater used when no recycled row view is supplied.
	 */
	public Context mContext;
	/**
	 * Supplies the name, quantity, unit price and total shown on each row. getCount returns its
	 * size.
	 */
	public LinkedList<QuickOrder> quickList;
	/**
	 * Static, so it applies to every instance. true gives the info block WRAP_CONTENT width and
	 * false gives MATCH_PARENT.
	 */
	public static boolean tabletPos = false;
	/**
	 * Overwritten on each getView with the AppData.quicList item at the row being bound, and by
	 * the delete handler with the quickList item. It is the item compared against the selection
	 * when choosing the highlight.
	 */
	public QuickOrder quickOrder;
	/**
	 * One-shot flag: the next getView that sees it true paints its row with the unselected
	 * background and icon, then clears it.
	 */
	public static boolean clickModelEnable = false;
	/**
	 * Name and position of the selected line. Null means no row is highlighted.
	 */
	public ClickModel2Adapter clickModel2Adapter;
	

	/**
	 * Clears both shared observer lists before adding this adapter, so only the most recently
	 * built adapter gets dialog and barcode callbacks. AppData.mainApplication must already be
	 * set, because the services come from its component.
	 */
	public QuickOrderAdapter(Context c, LinkedList<QuickOrder> quicsList) {
		mContext = c;
		quickList = quicsList;
		quickOrder = null;

		AppComponent appComponent = AppData.mainApplication.getComponent();
		productService = appComponent.getProductService();
		propertyService = appComponent.getPropertyService();

		// QuickOrder observable dinley
		AppData.mCashDialogObservers.clear();
		AppData.mCashDialogObservers.add(this);
		AppData.mCashBarcodeScannerObserver.clear();
		AppData.mCashBarcodeScannerObserver.add(this);
	}

	@Override
	public int getCount() {
		// A null quickList throws a NullPointerException here, which is caught, so the list shows
		// zero rows.
		try {
			return quickList.size();
		} catch (Throwable e) {
			e.getStackTrace();
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Cached child views, stored as the row view's tag so a recycled row skips the findViewById
	 * lookups. llInfoOrder and llDelete are filled in on every bind, not only on inflation.
	 */
	public static class Holder {
		public TextView mealName;
		public TextView mealQuantity;
		public TextView mealPrice;
		public TextView mealInfoDiger;
		public TextView totalPrice;
		public TextView txtmultiply;
		public LinearLayout llListItem;
		public ImageView imgGift;
		public LinearLayout llInfoOrder;
		public LinearLayout llDelete;
		public LinearLayout ll;

	}

	/**
	 * Binds one row: it reuses or inflates the view, sets widths and visibility, attaches the
	 * click handlers, fills in the text, chooses the highlight and, on the smaller-layout path,
	 * wires up swipes. The handlers capture position and holder, so they act on the line this view
	 * was last bound to.
	 */
	@SuppressLint("SetTextI18n")
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		Holder holder;

		// Any Throwable during binding is caught, and the view is returned in whatever state it
		// reached.
		try {
			if (convertView != null) {
				holder = (Holder) convertView.getTag();
			} else {
				LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				// When AppData.screenSize is below 9, the tablet cell layout is used. That is also
				// the only case where swipe handling is set up below.
				if (AppData.screenSize < 9) {
					convertView = mInflater.inflate(R.layout.activity_cash_register_quickorder_tablet_quick_listcell, null);
				} else {
					convertView = mInflater.inflate(R.layout.activity_cash_register_quickorder_quick_listcell, null);
				}

				holder = new Holder();
				holder.mealName = convertView.findViewById(R.id.txtUserName);
				holder.mealQuantity = convertView.findViewById(R.id.txtRole);
				holder.mealPrice = convertView.findViewById(R.id.txtUserIP);
				holder.llListItem = convertView.findViewById(R.id.llListItem);
				holder.imgGift = convertView.findViewById(R.id.imgGift);
				context = convertView.getContext();
				holder.ll = convertView.findViewById(R.id.primary_target);
				holder.totalPrice = convertView.findViewById(R.id.txtTotalOrder);
				holder.mealInfoDiger = convertView.findViewById(R.id.txtMealInfoDiger);
				holder.txtmultiply = convertView.findViewById(R.id.txtMultiply);
				convertView.setTag(holder);
			}

			// Returning false leaves hover events to the view's default handling.
			holder.ll.setOnHoverListener((v, event) -> {

				return false;
			});

            holder.llInfoOrder = convertView.findViewById(R.id.llOrderInfo);
			holder.llDelete = convertView.findViewById(R.id.llDelete);

			if (tabletPos) {
				holder.mealQuantity.setVisibility(View.VISIBLE);
				holder.mealPrice.setVisibility(View.VISIBLE);
				holder.txtmultiply.setVisibility(View.VISIBLE);
				holder.mealInfoDiger.setVisibility(View.VISIBLE);

				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				holder.llInfoOrder.setLayoutParams(layoutParams);
			} else {
				holder.mealQuantity.setVisibility(View.VISIBLE);
				holder.mealPrice.setVisibility(View.VISIBLE);
				holder.txtmultiply.setVisibility(View.VISIBLE);
				holder.mealInfoDiger.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				holder.llInfoOrder.setLayoutParams(layoutParams);
			}

			// INVISIBLE rather than GONE keeps the delete area's space in gift mode, so the row
			// layout does not shift.
			if (AppData.isGiftState)
				holder.llDelete.setVisibility(View.INVISIBLE);
			else
				holder.llDelete.setVisibility(View.VISIBLE);

			holder.llDelete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// for remove last click item
					if (quickList.size() == 0)
						return;

					quickOrder = quickList.get(position);
					clickModel2Adapter = new ClickModel2Adapter(quickOrder.productName, position);

					// The quantity is zeroed on the AppData.quicList item at this index before
					// DELETE is broadcast, so observers see the item with quantity 0.
					AppData.quicList.get(position).quantity = 0;
					notifyQuickOrder(quickOrder, Constants.QuickOrderState.DELETE.getDescription());
				}
			});

			holder.imgGift.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The gift icon only changes outside gift state. For the languages fa_IR and
					// ar it becomes gif_back2, and for all others gif_go2.
					if (!AppData.isGiftState) {
						if (AppData.LANG.equals("fa_IR") || AppData.LANG.equals("ar")) {
							holder.imgGift.setImageResource(R.drawable.gif_back2);
						} else {
							holder.imgGift.setImageResource(R.drawable.gif_go2);
						}
					}
				}
			});

			holder.mealName.setText(quickList.get(position).productName);
			// Renumbers positions first, so the property lookup below compares against current
			// indexes.
			for (int i = 0; i < AppData.quicList.size(); i++) {
				QuickOrder quickOrder = AppData.quicList.get(i);
				quickOrder.position = i;
			}

			double prodCounts = quickList.get(position).quantity;
			DecimalFormat df = new DecimalFormat("#0.00");
			// Whole quantities are shown without decimals: 2.0 gives "2" and 1.5 gives "1.50". The
			// int cast truncates, so any fraction makes the difference non-zero.
			if (prodCounts - ((int) (prodCounts)) != 0) {
				holder.mealQuantity.setText(df.format(prodCounts));
			} else {
				holder.mealQuantity.setText(String.valueOf((int) prodCounts));
			}

			holder.mealPrice.setText(
					quickList.get(position).productPrice + " " + AppData.symbollocale + "/" + quickList.get(position).product.unitTypeName);

			double price = quickList.get(position).totalPrice;
			// Shows up to two decimals and drops trailing zeros: 12.0 gives "12", 12.5 gives
			// "12.5" and 3.456 gives "3.46".
			DecimalFormat dfPrice = new DecimalFormat("##.##");
			holder.totalPrice.setText(dfPrice.format(price) + " " + AppData.symbollocale);

			List<String> strings = new ArrayList<>();
			strings.clear();
			quickOrder = AppData.quicList.get(position);
			// Only items with the row's product name are considered. An item without properties
			// blanks the text and the scan goes on. The item whose position equals this row sets
			// the text and ends the scan.
			for (QuickOrder quick2 : AppData.quicList) {
				if (quick2.productName.equals(holder.mealName.getText().toString())) {

					if (quick2.hasProperty != 1) {
						holder.mealInfoDiger.setText("");
						continue;
					}

					if (quick2.position == position) {
						if (quick2.propertiesList == null) {
							holder.mealInfoDiger.setText("");
						} else {
							// Both branches remove the brackets, commas and every space from the
							// list's toString(), so [Hot, Sugar] becomes "HotSugar".
							if (AppData.screenSize < 9)
								holder.mealInfoDiger.setText(
										quick2.propertiesList.toString().replace("[", " ").replace("]", "").replace(",", "").replace(" ", ""));
							else
								holder.mealInfoDiger.setText(quick2.propertiesList.toString().replace(" ", "")
										.replace("[", "").replace("]", "").replace(",", ""));
						}
						break;

					}
				}
			}

			for (int i = 0; i < AppData.quicList.size(); i++) {
				QuickOrder quickOrder = AppData.quicList.get(i);
				quickOrder.position = i;
			}

			// Highlighted only when both the name and the position match the stored selection. A
			// line with the same name at another position stays unselected.
			if (clickModel2Adapter != null && clickModel2Adapter.mealName.equals(quickOrder.productName)
					&& clickModel2Adapter.position == quickOrder.position) {
				holder.imgGift.setImageResource(R.drawable.icon_gift_1);
				holder.llListItem.setBackground(context.getResources().getDrawable(R.drawable.blue_checkbox));
				holder.mealName.setTextColor(Color.WHITE);
				holder.mealInfoDiger.setTextColor(Color.WHITE);
				holder.mealPrice.setTextColor(Color.WHITE);
				holder.mealQuantity.setTextColor(Color.WHITE);
				holder.totalPrice.setTextColor(Color.WHITE);
				holder.txtmultiply.setTextColor(Color.WHITE);
			} else {
				holder.imgGift.setImageResource(R.drawable.icon_gift);
				holder.llListItem.setBackground(context.getResources().getDrawable(R.drawable.border_blue_checkbox));
				holder.mealName.setTextColor(context.getResources().getColor(R.color.login_text_color));
				holder.mealInfoDiger.setTextColor(context.getResources().getColor(R.color.login_text_color));
				holder.mealPrice.setTextColor(context.getResources().getColor(R.color.login_text_color));
				holder.mealQuantity.setTextColor(context.getResources().getColor(R.color.login_text_color));
				holder.totalPrice.setTextColor(context.getResources().getColor(R.color.login_text_color));
				holder.txtmultiply.setTextColor(context.getResources().getColor(R.color.login_text_color));
			}

			// Overrides only the background and icon, not the text colors, and is reset so it
			// affects a single bind.
			if (clickModelEnable) {
				holder.llListItem.setBackground(context.getResources().getDrawable(R.drawable.border_blue_checkbox));
				holder.imgGift.setImageResource(R.drawable.icon_gift);
				clickModelEnable = false;
			}

			holder.llListItem.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Row tap: records the selection, clears click on every line with the same
					// name and sets it to 1 on this line, then repaints this row and broadcasts
					// SELECTED. Other visible rows keep their paint until they are bound again.
					clickModel2Adapter = new ClickModel2Adapter(quickList.get(position).productName, position);

					for (int i = 0; i < AppData.quicList.size(); i++) {
						QuickOrder quick2 = AppData.quicList.get(i);
						quick2.position = i;
					}

					QuickOrder quick2 = AppData.quicList.get(position);

					if (quick2.productName.equals(holder.mealName.getText().toString())) {
						for (QuickOrder quick : AppData.quicList) {
							if (quick.productName.equals(quick2.productName))
								quick.click = 0;
						}

						quick2.click = 1;
					}

					// True right after the selection is built from quickList, as long as quickList
					// and AppData.quicList match at this index. Otherwise the row is repainted as
					// unselected.
					if (clickModel2Adapter.mealName.equals(quick2.productName)
							&& clickModel2Adapter.position == quick2.position) {

						holder.llListItem.setBackground(context.getResources().getDrawable(R.drawable.blue_checkbox));
						holder.imgGift.setImageResource(R.drawable.icon_gift_1);

						holder.mealName.setTextColor(Color.WHITE);
						holder.mealInfoDiger.setTextColor(Color.WHITE);
						holder.mealPrice.setTextColor(Color.WHITE);
						holder.mealQuantity.setTextColor(Color.WHITE);
						holder.totalPrice.setTextColor(Color.WHITE);
						holder.txtmultiply.setTextColor(Color.WHITE);

					} else {
						holder.imgGift.setImageResource(R.drawable.icon_gift);
						// A price text containing "-", such as a negative unit price, gets the red
						// warning border and red text instead of the normal colors.
						if (holder.mealPrice.getText().toString().contains("-")) {
							holder.llListItem
									.setBackground(context.getResources().getDrawable(R.drawable.border_red_warning_checkbox));
							holder.mealName.setTextColor(context.getResources().getColor(R.color.holo_red_dark));
							holder.mealInfoDiger.setTextColor(context.getResources().getColor(R.color.holo_red_dark));
							holder.mealPrice.setTextColor(context.getResources().getColor(R.color.holo_red_dark));
							holder.mealQuantity.setTextColor(context.getResources().getColor(R.color.holo_red_dark));
							holder.totalPrice.setTextColor(context.getResources().getColor(R.color.holo_red_dark));
							holder.txtmultiply.setTextColor(context.getResources().getColor(R.color.holo_red_dark));

						} else {

							holder.llListItem.setBackground(context.getResources().getDrawable(R.drawable.border_blue_checkbox));
							holder.mealName.setTextColor(context.getResources().getColor(R.color.login_text_color));
							holder.mealInfoDiger.setTextColor(context.getResources().getColor(R.color.login_text_color));
							holder.mealPrice.setTextColor(context.getResources().getColor(R.color.login_text_color));
							holder.mealQuantity.setTextColor(context.getResources().getColor(R.color.login_text_color));
							holder.totalPrice.setTextColor(context.getResources().getColor(R.color.login_text_color));
							holder.txtmultiply.setTextColor(context.getResources().getColor(R.color.login_text_color));
						}

					}

					int c = 0;
					for (final QuickOrder quick : AppData.quicList) {
						quick.position = c;
						c++;
					}

					notifyQuickOrder(AppData.quicList.get(position), Constants.QuickOrderState.SELECTED.getDescription());

				}
			});

			holder.llInfoOrder.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Info-block tap: it follows the same steps as the row tap, but the
					// highlighted row uses icon_gift instead of icon_gift_1 and has no red-warning
					// branch.
					clickModel2Adapter = new ClickModel2Adapter(quickList.get(position).productName, position);

					for (int i = 0; i < AppData.quicList.size(); i++) {
						QuickOrder quick2 = AppData.quicList.get(i);
						quick2.position = i;
					}

					QuickOrder quick = AppData.quicList.get(position);

					if (quick.productName.equals(holder.mealName.getText().toString())) {
						for (QuickOrder order : AppData.quicList) {
							if (order.productName.equals(quick.productName))
								order.click = 0;
						}

						quick.click = 1;
					}

					int c = 0;
					for (final QuickOrder quic : AppData.quicList) {
						quic.position = c;
						c++;
					}

					QuickOrder quickOrder = AppData.quicList.get(position);
					if (clickModel2Adapter.mealName.equals(quickOrder.productName)
							&& clickModel2Adapter.position == quickOrder.position) {

						holder.llListItem.setBackground(context.getResources().getDrawable(R.drawable.blue_checkbox));
						holder.imgGift.setImageResource(R.drawable.icon_gift);

						holder.mealName.setTextColor(Color.WHITE);
						holder.mealInfoDiger.setTextColor(Color.WHITE);
						holder.mealPrice.setTextColor(Color.WHITE);
						holder.mealQuantity.setTextColor(Color.WHITE);
						holder.totalPrice.setTextColor(Color.WHITE);
						holder.txtmultiply.setTextColor(Color.WHITE);

					} else {
						holder.imgGift.setImageResource(R.drawable.icon_gift);

						holder.llListItem.setBackground(context.getResources().getDrawable(R.drawable.border_blue_checkbox));
						holder.mealName.setTextColor(context.getResources().getColor(R.color.login_text_color));
						holder.mealInfoDiger.setTextColor(context.getResources().getColor(R.color.login_text_color));
						holder.mealPrice.setTextColor(context.getResources().getColor(R.color.login_text_color));
						holder.mealQuantity.setTextColor(context.getResources().getColor(R.color.login_text_color));
						holder.totalPrice.setTextColor(context.getResources().getColor(R.color.login_text_color));
						holder.txtmultiply.setTextColor(context.getResources().getColor(R.color.login_text_color));

					}

					// Skips null entries, so positions count only non-null items, unlike the
					// earlier loops.
					int a = 0;
					for (final QuickOrder quickO : AppData.quicList) {
						if (quickO != null) {
							quickO.position = a;
							a++;
						}
					}

					notifyQuickOrder(AppData.quicList.get(position), Constants.QuickOrderState.SELECTED.getDescription());

				}
			});

			holder.mealName.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Name tap: it follows the same selection and broadcast steps as the
					// info-block tap.
					clickModel2Adapter = new ClickModel2Adapter(quickList.get(position).productName, position);

					for (int i = 0; i < AppData.quicList.size(); i++) {
						QuickOrder quickOrder = AppData.quicList.get(i);
						quickOrder.position = i;
					}

					QuickOrder quick2 = AppData.quicList.get(position);

					if (quick2.productName.equals(holder.mealName.getText().toString())) {
						for (QuickOrder quick : AppData.quicList) {
							if (quick.productName.equals(quick2.productName))
								quick.click = 0;
						}

						quick2.click = 1;
					}

					QuickOrder quickOrder = AppData.quicList.get(position);
					if (clickModel2Adapter.mealName.equals(quickOrder.productName)
							&& clickModel2Adapter.position == quickOrder.position) {

						holder.llListItem.setBackground(context.getResources().getDrawable(R.drawable.blue_checkbox));
						holder.imgGift.setImageResource(R.drawable.icon_gift);

						holder.mealName.setTextColor(Color.WHITE);
						holder.mealInfoDiger.setTextColor(Color.WHITE);
						holder.mealPrice.setTextColor(Color.WHITE);
						holder.mealQuantity.setTextColor(Color.WHITE);
						holder.totalPrice.setTextColor(Color.WHITE);
						holder.txtmultiply.setTextColor(Color.WHITE);

					} else {
						holder.imgGift.setImageResource(R.drawable.icon_gift);

						holder.llListItem.setBackground(context.getResources().getDrawable(R.drawable.border_blue_checkbox));
						holder.mealName.setTextColor(context.getResources().getColor(R.color.login_text_color));
						holder.mealInfoDiger.setTextColor(context.getResources().getColor(R.color.login_text_color));
						holder.mealPrice.setTextColor(context.getResources().getColor(R.color.login_text_color));
						holder.mealQuantity.setTextColor(context.getResources().getColor(R.color.login_text_color));
						holder.totalPrice.setTextColor(context.getResources().getColor(R.color.login_text_color));
						holder.txtmultiply.setTextColor(context.getResources().getColor(R.color.login_text_color));

					}

					int c = 0;
					for (final QuickOrder quic : AppData.quicList) {
						quic.position = c;
						c++;
					}

					notifyQuickOrder(AppData.quicList.get(position), Constants.QuickOrderState.SELECTED.getDescription());

				}
			});

			// Swipes are set up only for the smaller-screen cell layout. A left drag pulls out
			// bottom_wrapper and a right drag pulls out bottom_wrapper2.
			if (AppData.screenSize < 9) {
				SwipeLayout swipeLayout = convertView.findViewById(R.id.swipe);
				swipeLayout.setLeftSwipeEnabled(true);
				swipeLayout.setRightSwipeEnabled(true);
				swipeLayout.setBottomSwipeEnabled(true);
				swipeLayout.setTopSwipeEnabled(true);
				// Runs on every bind, which turns swiping back on after an earlier open disabled
				// it on this recycled view.
				swipeLayout.setSwipeEnabled(true);

				swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
				swipeLayout.addDrag(SwipeLayout.DragEdge.Left, swipeLayout.findViewById(R.id.bottom_wrapper));

				swipeLayout.addDrag(SwipeLayout.DragEdge.Right, swipeLayout.findViewById(R.id.bottom_wrapper2));

				SimpleSwipeListener listener = new SimpleSwipeListener() {
					@SuppressLint("ClickableViewAccessibility")
					@Override
					public void onOpen(SwipeLayout layout) {

						// The left edge broadcasts SWIPE, then closes and disables swiping so one
						// open sends one event, highlights the row and records the selection using
						// the item's own position field.
						if (swipeLayout.isSwipeEnabled()) {
							if(swipeLayout.getDragEdge() ==SwipeLayout.DragEdge.Left)
							{
								notifyQuickOrder(AppData.quicList.get(position), Constants.QuickOrderState.SWIPE.getDescription());
								swipeLayout.close();
								swipeLayout.setSwipeEnabled(false);
							    holder.llListItem.setBackground(context.getResources().getDrawable(R.drawable.blue_checkbox));
								holder.imgGift.setImageResource(R.drawable.icon_gift_1);
								holder.mealName.setTextColor(Color.WHITE);
								holder.mealInfoDiger.setTextColor(Color.WHITE);
								holder.mealPrice.setTextColor(Color.WHITE);
								holder.mealQuantity.setTextColor(Color.WHITE);
								holder.totalPrice.setTextColor(Color.WHITE);
								holder.txtmultiply.setTextColor(Color.WHITE);

								clickModel2Adapter = new ClickModel2Adapter(AppData.quicList.get(position).productName, AppData.quicList.get(position).position);

							}
							else if (swipeLayout.getDragEdge() == SwipeLayout.DragEdge.Right )
							{

								// The right edge highlights the row and records the selection
								// before broadcasting DECREASE, the reverse of the left edge's
								// order. It then disables swiping and closes.
								holder.llListItem.setBackground(context.getResources().getDrawable(R.drawable.blue_checkbox));
								holder.imgGift.setImageResource(R.drawable.icon_gift_1);
								holder.mealName.setTextColor(Color.WHITE);
								holder.mealInfoDiger.setTextColor(Color.WHITE);
								holder.mealPrice.setTextColor(Color.WHITE);
								holder.mealQuantity.setTextColor(Color.WHITE);
								holder.totalPrice.setTextColor(Color.WHITE);
								holder.txtmultiply.setTextColor(Color.WHITE);

								clickModel2Adapter = new ClickModel2Adapter(AppData.quicList.get(position).productName, AppData.quicList.get(position).position);
								notifyQuickOrder(AppData.quicList.get(position), Constants.QuickOrderState.DECREASE.getDescription());
								swipeLayout.setSwipeEnabled(false);
								swipeLayout.close();

							}
						}

					}

					@Override
					public void onClose(SwipeLayout layout) {
					}

					@Override
					public void onStartOpen(SwipeLayout layout) {
						// Each revealed control bounces for 500 ms after a 100 ms delay as a drag
						// begins.
						YoYo.with(Techniques.Bounce).duration(500).delay(100).playOn(layout.findViewById(R.id.trash));
						YoYo.with(Techniques.Bounce).duration(500).delay(100).playOn(layout.findViewById(R.id.trash1));
						YoYo.with(Techniques.Bounce).duration(500).delay(100).playOn(layout.findViewById(R.id.txtAdd));
						YoYo.with(Techniques.Bounce).duration(500).delay(100).playOn(layout.findViewById(R.id.txtDelete));

					}

				};

				// Removing the old listeners first stops a recycled view from gathering listeners
				// that would each fire on one open.
				swipeLayout.removeAllSwipeListener();
				swipeLayout.addSwipeListener(listener);
			}

		} catch (Throwable e) {
			e.getStackTrace();
		}
		return convertView;

	}

	/**
	 * Calls onDataChanged on each registered CashQuickOrder in list order, on the calling thread.
	 * An empty list sends nothing.
	 */
	public void notifyQuickOrder(QuickOrder quickOrder, String action) {
		for (CashQuickOrder order : AppData.mCashQuickObserver) {
			order.onDataChanged(quickOrder, action);
		}
	}

	@Override
	public void onDataChanged(QuickOrder quick) {
		// Uses the item's own position field for the selection, and does not refresh the list, so
		// the highlight appears at the next getView.
		clickModel2Adapter = new ClickModel2Adapter(quick.productName, quick.position);
		notifyQuickOrder(quick, Constants.QuickOrderState.SELECTED.getDescription());
	}

	@SneakyThrows
	@Override
	public void refreshAfterReadBarcode(QuickOrder quick) {
		clickModel2Adapter = new ClickModel2Adapter(quick.productName, quick.position);
		notifyQuickOrder(quick, Constants.QuickOrderState.SELECTED.getDescription());
	}
}
