/*
 * A ViewPager whose pages come from CarouselViewAdapter: each page shows one user and reports a
 * tap to the shared observer list in AppData. The adapter returns the inflated page itself as the
 * page key, which isViewFromObject and destroyItem rely on.
 */
package com.galnerex.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galnerex.loginobservers.CarouselPickerObserver;
import com.galnerex.model.AppData;
import com.galnerex.model.User;
import com.servicepos.R;

import java.util.List;

/**
 * The login screen's user carousel: one page per user, swiped like any pager.
 */
public class CarouselPicker extends ViewPager {

    /**
     * This two-argument constructor lets the pager be declared in an XML layout.
     */
    public CarouselPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A picture shown on a page.
     */
    public interface PickerItem {
        int getDrawable();
    }

    public static class DrawableItem implements PickerItem {
        public final int drawable;

        public DrawableItem(int drawable) {
            this.drawable = drawable;
        }

        @Override
        public int getDrawable() {
            return drawable;
        }
    }

    /**
     * One page per user, in the order given: the page layout with the user name (tv) and the
     * picture of the user's role (iv): items[0] for role code 1, items[1] for 2, items[2] for 3,
     * the first one for any other. A tap on a page tells every CarouselPickerObserver the name.
     */
    public static class CarouselViewAdapter extends PagerAdapter {
        public final Context context;
        public final List<PickerItem> items;
        public final int layout;
        public final List<User> users;

        public CarouselViewAdapter(Context context, List<PickerItem> items, int layout, List<User> users) {
            this.context = context;
            this.items = items;
            this.layout = layout;
            this.users = users;
        }

        @Override
        public int getCount() {
            // The page count follows the users only; items just supplies the pictures.
            return users.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            final User user = users.get(position);
            // Inflated without attaching, then added to the container below, as PagerAdapter
            // expects.
            View view = LayoutInflater.from(context).inflate(layout, container, false);
            int index = user.getRoleCode() - 1;
            // Role code 3 gives index 2. Role code 0 gives -1, and role code 5 with three items
            // gives 3; both fall back to items[0], so items must hold at least one entry.
            PickerItem item = items.get(index >= 0 && index < items.size() ? index : 0);
            ((ImageView) view.findViewById(R.id.iv)).setImageResource(item.getDrawable());
            ((TextView) view.findViewById(R.id.tv)).setText(user.getUsername());
            view.setOnClickListener(v -> {
                // Each page captures its own user, so it reports its own name. The observer list
                // is read at tap time, so observers registered after the page was built still hear
                // the tap.
                for (CarouselPickerObserver observer : AppData.mCarouselObserver) {
                    observer.onDataChanged(user.getUsername());
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Identity holds because instantiateItem returns the very view it added.
            return view == object;
        }
    }
}
