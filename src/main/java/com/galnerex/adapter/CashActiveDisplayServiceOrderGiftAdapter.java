/*
 * Binds gift entries to cash-screen rows. Each Gift is resolved to what it gives: type 0 looks up
 * a service by giftedId, and any other type looks up a product. The row shows that item's name,
 * its unit price with the currency symbol, the gift count, and the localized "gifted" label where
 * other rows show a total. Services are taken from the application's component once in the
 * constructor, and each bind performs one lookup. Failures during binding are logged and shown
 * through Util.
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
import android.widget.ListView;
import android.widget.TextView;

import com.galnerex.activity.LoginActivity;
import com.galnerex.model.AppData;
import com.galnerex.model.Gift;
import com.galnerex.model.Product;
import com.galnerex.model.Service;
import com.galnerex.service.GiftService;
import com.galnerex.service.ProductService;
import com.galnerex.service.ServicesService;
import com.galnerex.util.Util;
import com.galnerex.util.dagger.AppComponent;
import com.servicepos.R;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CashActiveDisplayServiceOrderGiftAdapter extends BaseAdapter {

    public static final Logger log = LoggerFactory.getLogger(CashActiveDisplayServiceOrderGiftAdapter.class);
    public final Context mContext;
    public final List<Gift> giftList;
    public ProductService productService;
    public GiftService giftService;
    public ServicesService servicesService;

    public CashActiveDisplayServiceOrderGiftAdapter(Context mContext, List<Gift> giftList) {
        this.mContext = mContext;
        this.giftList = giftList;

        // The application component must exist before this adapter is created, since all three
        // services are read from it here.
        AppComponent component = AppData.mainApplication.component;
        this.productService = component.getProductService();
        this.giftService = component.getGiftService();
        this.servicesService = component.getServicesService();
    }


    @Override
    public int getCount() {
        return giftList.size();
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

    }

    @Override
    public View getView(final int position, View inView, ViewGroup parent) {


        try {
            final Gift gift = giftList.get(position);
            Product product = null;
            Service service = null;
            // The lookup runs before the view is prepared, so if it throws, the catch returns the
            // incoming view without rebinding it.
            if(gift.type ==0) {
                service =  servicesService.getService(gift.giftedId);
            }else{
                product = productService.getProduct(gift.giftedId);
            }
            Holder holder = null;
            if (inView == null) {

                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                if (AppData.screenSize < 9) {
                    inView = inflater.inflate(R.layout.activity_cash_display_activeordergift_listcell_tablet, null);
                } else {
                    inView = inflater.inflate(R.layout.activity_cash_display_activeordergift_listcell, null);
                }
                holder = new Holder();
                inView.setTag(holder);

                holder.txtOrderMealName = inView.findViewById(R.id.txtMealName);
                holder.txtMealPrice = inView.findViewById(R.id.txtMealPrice);
                holder.txtMealSize = inView.findViewById(R.id.txtMealSize);
                holder.txtTotalPrice = inView.findViewById(R.id.txtTotalPrice);

            } else {
                holder = (Holder) inView.getTag();
            }

            // Added again on each bind; v.getParent() is cast to ListView. Entering hover paints
            // RedX and blocks touch interception; leaving restores the drawable and interception.
            // Returns false so the event keeps propagating.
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


            // The count is shown as stored, with no thousandths scaling.
            final double size = gift.count;
            String serviceName= "";
            double price =0 ;

            // The same type test picks the fields; if the earlier lookup returned null, reading
            // them throws and the catch reports it.
            if(gift.type ==0) {
                serviceName =  service.serviceName;
                price = service.price;
            }else{
                serviceName = product.mealName;
                price = product.price;
            }


            holder.txtOrderMealName.setText(serviceName);
            // The price uses Java's default double text, so 5 shows as "( 5.0 " followed by the
            // symbol and " )".
            holder.txtMealPrice.setText("( " + price + " " + AppData.symbollocale + " )");
            holder.txtMealSize.setText(" x " + size);
            // Gifts carry no charge, so the total column shows the localized gifted string
            // obtained through LoginActivity.
            holder.txtTotalPrice.setText(LoginActivity.getStringResources().getString(R.string.gifted));

        } catch (Throwable t) {
            // mContext is cast to Activity for the error display, so the adapter needs an Activity
            // context.
            log.error("getView error. " + Util.getErrorAndShowMsg(t, (Activity) mContext));
        }

        return inView;
    }
}
