/*
 * setViewPager links the strip to a pager. It moves pageListener from the old pager to the new
 * one, builds one bold, centred TextView per page into the TabStrip and marks the current page.
 * During a swipe, onPageScrolled hands the page and its fraction to TabStrip.move, which stores
 * them and redraws. It also scrolls the row so the moving tab stays in view. TabStrip.onDraw then
 * places the bar between the current and the next tab by that fraction. Colours are asked of the
 * colorizer at draw time, so changing it needs only a redraw.
 */
package com.galnerex.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A scrollable strip of tabs over a ViewPager: one tab per page title, a tap shows that page, and
 * a bar under the current tab follows the swipes. The colours come from the TabColorizer.
 * It adds its own page listener, so a listener the caller set on the pager keeps working.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Asked on every draw: the indicator colour for the current tab's position, and a divider
     * colour for the divider right of each tab but the last.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);

        int getDividerColor(int position);
    }

    /**
     * The scroll view's only child. Child index equals page index, which move, onDraw and the
     * scroll step rely on.
     */
    public final TabStrip tabStrip;
    public ViewPager viewPager;

    /**
     * A single instance, so setViewPager can remove exactly this listener from a pager it stops
     * following.
     */
    public final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            tabStrip.move(position, positionOffset);
            View tab = tabStrip.getChildAt(position);
            // Scrolls so the tab's left edge, moved along by the swipe fraction, sits 24 dp from
            // the row's left. For example, left 300 px, width 200 px and offset 0.5 at density 2
            // give 300 + 100 - 48 = 352. HorizontalScrollView.scrollTo clamps the value, so the
            // first tabs give 0.
            if (tab != null)
                scrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()) - dp(24), 0);
        }

        @Override
        public void onPageSelected(int position) {
            // Sets the offset back to 0, so a page changed by a tap or in code puts the bar
            // squarely under its tab.
            tabStrip.move(position, 0f);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to at least this view's width when the tabs together are narrower.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        tabStrip.colorizer = tabColorizer;
        tabStrip.invalidate();
    }

    /**
     * Builds one tab per page of the pager's adapter, titled with its page title.
     */
    public void setViewPager(ViewPager pager) {
        // Old tabs are removed first, even when pager is null, so no titles remain from a pager
        // that is no longer followed.
        tabStrip.removeAllViews();
        if (viewPager != null)
            viewPager.removeOnPageChangeListener(pageListener);
        viewPager = pager;
        if (pager == null)
            return;
        pager.addOnPageChangeListener(pageListener);
        PagerAdapter adapter = pager.getAdapter();
        // A pager without an adapter gets no tabs but still gets the listener.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTypeface(Typeface.DEFAULT_BOLD);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setPadding(dp(16), dp(12), dp(16), dp(12));
            final int position = i;
            // Reads the viewPager field when tapped, so the tap acts on the pager set last.
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
            tabStrip.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Marks the page already showing, since the pager sends no event for it.
        tabStrip.move(pager.getCurrentItem(), 0f);
    }

    /**
     * Converts dp to pixels, truncating; for example, dp(3) at density 1.5 is 4.
     */
    public int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /**
     * The row of tabs; draws the bar under the current tab and the dividers between tabs.
     */
    public class TabStrip extends LinearLayout {
        public TabColorizer colorizer;
        public final Paint paint = new Paint();
        public int selectedPosition;
        public float selectionOffset;

        public TabStrip(Context context) {
            super(context);
            // A LinearLayout skips onDraw by default; without this the bar and the dividers would
            // never be drawn.
            setWillNotDraw(false);
        }

        public void move(int position, float offset) {
            selectedPosition = position;
            selectionOffset = offset;
            // Only the tab at position is marked selected; every other tab is cleared.
            for (int i = 0; i < getChildCount(); i++)
                getChildAt(i).setSelected(i == position);
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int count = getChildCount();
            // Nothing is drawn without tabs or when the stored position lies outside them. For
            // example, a pager with no adapter still gets move(0, 0f) but has no tab 0.
            if (count == 0 || selectedPosition < 0 || selectedPosition >= count)
                return;
            int height = getHeight();
            View selected = getChildAt(selectedPosition);
            int left = selected.getLeft();
            int right = selected.getRight();
            // Slides both edges toward the next tab by the offset. For example, current tab 0–100
            // px, next tab 100–260 px and offset 0.25 give 25–140 px. The last tab has no next
            // one, so the bar stays under it.
            if (selectionOffset > 0f && selectedPosition < count - 1) {
                View next = getChildAt(selectedPosition + 1);
                left = (int) (left + selectionOffset * (next.getLeft() - left));
                right = (int) (right + selectionOffset * (next.getRight() - right));
            }
            paint.setColor(colorizer != null ? colorizer.getIndicatorColor(selectedPosition) : Color.rgb(92, 135, 186));
            // The bar is 3 dp high and flush with the strip's bottom.
            canvas.drawRect(left, height - dp(3), right, height, paint);
            // One 1 dp divider at the right edge of every tab but the last, over the middle half
            // of the height.
            for (int i = 0; i < count - 1; i++) {
                View tab = getChildAt(i);
                paint.setColor(colorizer != null ? colorizer.getDividerColor(i) : Color.LTGRAY);
                canvas.drawRect(tab.getRight(), height / 4f, tab.getRight() + dp(1), height * 3 / 4f, paint);
            }
        }
    }
}
