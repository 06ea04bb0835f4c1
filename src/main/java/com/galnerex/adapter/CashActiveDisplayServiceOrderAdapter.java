/*
 * Binds the service lines of an order to cash-screen rows the same way as the product order rows.
 * Each row shows name, unit price, quantity in thousandths, a total that includes matched
 * properties, and a property list. For each line it also asks OrderService for the employees
 * assigned to that order and service line. It resolves each one through EmployeeService and lists
 * their names in a persons section, which is hidden when none are assigned. Both services come
 * from the application's component in the constructor, so these lookups run on every bind.
 * propertyShows is a scratch buffer shared by all getView calls.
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
import com.galnerex.model.Employee;
import com.galnerex.model.Order;
import com.galnerex.model.ServicePropertyShow;
import com.galnerex.service.EmployeeService;
import com.galnerex.service.OrderService;
import com.galnerex.util.Util;
import com.servicepos.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CashActiveDisplayServiceOrderAdapter extends BaseAdapter {

    public static final Logger log = LoggerFactory.getLogger(CashActiveDisplayServiceOrderAdapter.class);
    public final Context mContext;
    public final List<Order.OrderService> orderMealList;
    public final List<Order.OrderServiceProperty> orderMealPropertyList;
    public final List<ServicePropertyShow>propertyShows = new ArrayList<>();
    /**
     * Taken from AppData.mainApplication.component when the adapter is built, so the application
     * must be initialised first.
     */
    public EmployeeService employeeService;
    public OrderService orderService;




    public CashActiveDisplayServiceOrderAdapter(Context mContext, List<Order.OrderService> orderMealList, List<Order.OrderServiceProperty> orderMealPropertyList) {
        this.mContext = mContext;
        this.orderMealList = orderMealList;
        this.orderMealPropertyList = orderMealPropertyList;

        this.orderService = AppData.mainApplication.component.getOrderService();

        this.employeeService = AppData.mainApplication.component.getEmployeeService();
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
        public LinearLayout llPersons;
        public TextView txtPersons;
    }

    @Override
    public View getView(final int position, View inView, ViewGroup parent) {


        try {
            final Order.OrderService serviceLine = orderMealList.get(position);
            Holder holder = null;
            if (inView == null) {

                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                if (AppData.screenSize < 9) {
                    inView = inflater.inflate(R.layout.activity_cash_display_activeorderservice_listcell_tablet, null);
                } else {
                    inView = inflater.inflate(R.layout.activity_cash_display_activeorderservice_listcell, null);
                }

                holder = new Holder();
                inView.setTag(holder);

                holder.txtOrderMealName = inView.findViewById(R.id.txtMealName);
                holder.txtMealPrice = inView.findViewById(R.id.txtMealPrice);
                holder.txtMealSize = inView.findViewById(R.id.txtMealSize);
                holder.txtTotalPrice = inView.findViewById(R.id.txtTotalPrice);
                holder.txtPropList = inView.findViewById(R.id.txtInfoPropList);
                holder.llExtraPropLine = inView.findViewById(R.id.llExtraPropLine);
                holder.llPersons = inView.findViewById(R.id.llPersons);
                holder.txtPersons = inView.findViewById(R.id.txtPersons);

            } else {
                holder = (Holder) inView.getTag();
            }

            // Rebuilt on every bind. The parent is assumed to be a ListView. Hover enter paints
            // RedX and stops the list intercepting touches; hover exit reverts both. The event is
            // never consumed.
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


            // Both optional sections are made visible again, because a recycled row may have
            // hidden either of them.
            holder.llExtraPropLine.setVisibility(View.VISIBLE);
            holder.llPersons.setVisibility(View.VISIBLE);
            propertyShows.clear();

            // Stored in thousandths, so 2000 shows as " x 2.0".
            final double size = ((double) serviceLine.quantity / 1000);
            String mealName = orderMealList.get(position).ProductName;
            double price = orderMealList.get(position).price;
            double orderTotalPrice = 0;

            for (Order.OrderServiceProperty orderMealProp : orderMealPropertyList) {
                // Properties belong to this row only when they share its orderId and their
                // position equals this adapter position.
                if ((orderMealProp.orderId == serviceLine.orderId) && (orderMealProp.position == position)) {
                    ServicePropertyShow servicePropertyShow = new ServicePropertyShow(mealName, orderMealProp.propName, orderMealProp.propPrice);
                    this.propertyShows.add(servicePropertyShow);
                    orderTotalPrice  = orderTotalPrice + (orderMealProp.propPrice * size);
                }

            }

            if(propertyShows.size()==0){
                holder.llExtraPropLine.setVisibility(View.GONE);

            }


            holder.txtOrderMealName.setText(mealName);
            holder.txtMealPrice.setText("( " + price + " " + AppData.symbollocale + " )");
            holder.txtMealSize.setText(" x " + size);
            // For example size 1.5, price 10.0 and one 2.0 property give 15.0 + 3.0 = 18.0.
            double totalPrice = size * price + orderTotalPrice;
            // Rounds to at most two decimals and drops trailing zeros, so 18.0 prints as "18".
            String formatAmount = new DecimalFormat("##.##").format(totalPrice);
            holder.txtTotalPrice.setText(formatAmount + " " + AppData.symbollocale);
            // Turns "[A, B]" into " A B" by blanking the brackets and dropping every comma.
            String prop = propertyShows.toString().replace("[", " ").replace("]", "").replace(",","");
            holder.txtPropList.setText(prop);
            propertyShows.clear();

            // Both ids go through an int cast before the lookup; the result is fetched on each
            // bind of the row.
            List<Employee.Order_Employee> orderItemList =  this.orderService.getOrderEmployeeList((int)orderMealList.get(position).orderId,(int)orderMealList.get(position).orderserviceId);
            StringBuilder sb = new StringBuilder();
            // With no assigned employees the section is hidden and the method returns early.
            // txtPersons keeps any older text, but it is not visible.
            if(orderItemList.size()==0){
                holder.llPersons.setVisibility(View.GONE);
                return inView;
            }
            for (Employee.Order_Employee orderItem : orderItemList) {

                // One employee lookup per assignment; a null result would throw on employee.name
                // and land in the catch.
                Employee employee = employeeService.getCustomerInfo(orderItem.employeeId);
                // With more than one name every name, the last included, is followed by a newline,
                // giving "A\nB\n"; a single name has none.
                if(orderItemList.size() >1) {
                    sb.append(employee.name).append("\n");
                }else{
                    sb.append(employee.name);
                }

            }

            holder.txtPersons.setText(sb);

        } catch (Throwable t) {
            log.error("getView error. " + Util.getErrorAndShowMsg(t, (Activity) mContext));
        }

        return inView;
    }
}
