/*
 * Binds the product lines of an order to cash-screen rows showing name, unit price with the
 * currency symbol, quantity and line total. The line total includes extra properties. Properties
 * come from a separate flat list and belong to a row when their orderId matches the line's and
 * their position equals the row's adapter position. Quantities are stored in thousandths and
 * divided by 1000 for display and pricing. propertyShows is a scratch buffer reused by every
 * getView call and emptied before and after each row. Any error while binding is logged, passed to
 * Util for display, and the row is returned as far as it got.
 */
package com.galnerex.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galnerex.model.AppData;
import com.galnerex.model.Order;
import com.galnerex.model.ProductPropertyShow;
import com.galnerex.util.Util;
import com.servicepos.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CashActiveDisplayOrderAdapter extends BaseAdapter {

    public static final Logger log = LoggerFactory.getLogger(AdminMealDisplayAdapter.class);
    public final Context mContext;
    public final List<Order.OrderProduct> orderMealList;
    public final List<Order.OrderProductProperty> orderMealPropertyList;
    /**
     * Per-call scratch list, not per-row state; it only holds the current row's properties between
     * the two clear calls.
     */
    public final List<ProductPropertyShow>propertyShows = new ArrayList<>();




    public CashActiveDisplayOrderAdapter(Context mContext, List<Order.OrderProduct> orderMealList, List<Order.OrderProductProperty> orderMealPropertyList) {
        this.mContext = mContext;
        this.orderMealList = orderMealList;
        this.orderMealPropertyList = orderMealPropertyList;
    }

    @Override
    public int getCount() {
        return orderMealList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public static class Holder {
        public TextView txtOrderMealName;
        public TextView txtMealPrice;
        public TextView txtMealSize;
        public TextView txtTotalPrice;
        public TextView txtPropList;
        public LinearLayout llExtraPropLine;
    }

    @Override
    public View getView(final int position, View inView, ViewGroup parent) {


        try {
            final Order.OrderProduct orderProduct = orderMealList.get(position);
            Holder holder = null;
            if (inView == null) {

                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                if (AppData.screenSize < 9) {
                    inView = inflater.inflate(R.layout.activity_cash_display_ordermeal_listcell_tablet, null);
                } else {
                    inView = inflater.inflate(R.layout.activity_cash_display_ordermeal_listcell, null);
                }
                holder = new Holder();
                // Setting the tag before filling the holder is fine because the same holder object
                // is filled next.
                inView.setTag(holder);

                holder.txtOrderMealName = inView.findViewById(R.id.txtMealName);
                holder.txtMealPrice = inView.findViewById(R.id.txtMealPrice);
                holder.txtMealSize = inView.findViewById(R.id.txtMealSize);
                holder.txtTotalPrice = inView.findViewById(R.id.txtTotalPrice);
                holder.txtPropList = inView.findViewById(R.id.txtInfoPropList);
                holder.llExtraPropLine = inView.findViewById(R.id.llExtraPropLine);

            } else {
                holder = (Holder) inView.getTag();
            }

            // Reattached on every bind. The cast assumes the row's direct parent is a ListView. On
            // hover enter the row turns RedX and the list is asked not to intercept touches; on
            // exit the drawable and interception are restored. Returning false leaves the event
            // unconsumed.
            inView.setOnHoverListener(new View.OnHoverListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onHover(View v, MotionEvent event) {
                    ListView lv = (ListView) v.getParent();

                    if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
                        v.setBackgroundResource(R.color.RedX);
                        lv.requestDisallowInterceptTouchEvent(true);
                    } else if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
                       v.setBackgroundResource(R.drawable.grow_noborder);
                        lv.requestDisallowInterceptTouchEvent(false);
                    }
                    return false;
                }
            });


                // Reset because a recycled row may have had this line hidden for a previous
                // product.
                holder.llExtraPropLine.setVisibility(View.VISIBLE);
                propertyShows.clear();

                // Quantity is in thousandths: 1500 becomes 1.5 and 250 becomes 0.25.
                final double size = ((double) orderProduct.quantity / 1000);
                String mealName = orderMealList.get(position).ProductName;
                double price = orderMealList.get(position).price;
                double orderTotalPrice = 0;

                for (Order.OrderProductProperty orderMealProp : orderMealPropertyList) {
                    // A property matches by adapter position, so properties only line up while
                    // orderMealList keeps the order their position values were written in.
                    if ((orderMealProp.orderId == orderProduct.orderId) && (orderMealProp.position == position)) {
                        ProductPropertyShow productPropertyShow = new ProductPropertyShow(mealName, orderMealProp.propName, orderMealProp.propPrice);
                        this.propertyShows.add(productPropertyShow);
                        // Property prices scale with quantity: propPrice 0.5 at size 2.0 adds 1.0.
                        orderTotalPrice  = orderTotalPrice + (orderMealProp.propPrice * size);
                    }

                }

                if(propertyShows.size()==0){
                    holder.llExtraPropLine.setVisibility(View.GONE);

                }



                holder.txtOrderMealName.setText(mealName);
            holder.txtMealPrice.setText("( " + price + " " + AppData.symbollocale + " )");
            holder.txtMealSize.setText(" x " + size);
            // For example price 3.0, size 2.0 and one 0.5 property give 3.0*2.0 + 1.0 = 7.0.
            double totalPrice = price * size + orderTotalPrice;
            // At most two decimals and no trailing zeros, using the default locale's separator:
            // 7.0 prints as "7" and 7.456 as "7.46".
            String formatAmount = new DecimalFormat("##.##").format(totalPrice);
            holder.txtTotalPrice.setText(formatAmount + " " + AppData.symbollocale);
            // List.toString gives "[A, B]" from each entry's toString; the replacements turn it
            // into " A B". Commas inside an entry's own text are removed as well.
            String prop = propertyShows.toString().replace("[", " ").replace("]", "").replace(",","");
            holder.txtPropList.setText(prop);
            propertyShows.clear();

        } catch (Throwable t) {
            // The context is cast to Activity here, so the error message needs an Activity
            // context.
            log.error("getView error. " + Util.getErrorAndShowMsg(t, (Activity) mContext));
        }

        return inView;
    }
}
