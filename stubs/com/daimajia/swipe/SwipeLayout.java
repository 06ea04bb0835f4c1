// Stand-in for the AndroidSwipeLayout library's SwipeLayout (com.daimajia.swipe), which is not
// served here. A small working FrameLayout: its last child is the surface; the views given to
// addDrag lie beside it (pulled out with it) and are shown by dragging the surface sideways.
// Dragging past half a side view's width opens that side, otherwise the surface springs back.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class SwipeLayout extends FrameLayout {

    public enum DragEdge { Left, Top, Right, Bottom }

    /**
     * Only PullOut exists here; the library also offers LayDown.
     */
    public enum ShowMode { PullOut }

    /**
     * Narrower than the library's listener, which also has onStartClose, onUpdate and
     * onHandRelease.
     */
    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    /** Swiping does nothing while false. */
    private boolean mSwipeEnabled = true;

    private final boolean[] edgeEnabled = {true, true, true, true};
    private final Map<DragEdge, View> dragViews = new EnumMap<>(DragEdge.class);
    private final List<SwipeListener> listeners = new ArrayList<>();
    private DragEdge currentDragEdge = DragEdge.Right;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;
    private boolean open;
    private int offset;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeEnabled(boolean enabled) {
        mSwipeEnabled = enabled;
    }

    public boolean isSwipeEnabled() {
        return mSwipeEnabled;
    }

    public void setLeftSwipeEnabled(boolean enabled) {
        edgeEnabled[DragEdge.Left.ordinal()] = enabled;
    }

    public void setRightSwipeEnabled(boolean enabled) {
        edgeEnabled[DragEdge.Right.ordinal()] = enabled;
    }

    /**
     * Top and bottom drags never start or get laid out in this stub, unlike the library, which
     * also swipes vertically.
     */
    public void setTopSwipeEnabled(boolean enabled) {
        edgeEnabled[DragEdge.Top.ordinal()] = enabled;
    }

    public void setBottomSwipeEnabled(boolean enabled) {
        edgeEnabled[DragEdge.Bottom.ordinal()] = enabled;
    }

    /** The side views are always pulled out with the surface (PullOut). */
    public void setShowMode(ShowMode mode) {
    }

    public void addDrag(DragEdge edge, View child) {
        if (child != null)
            dragViews.put(edge, child);
        requestLayout();
    }

    /** The side last dragged open (Left: the surface moved right, showing the Left view). */
    public DragEdge getDragEdge() {
        return currentDragEdge;
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    /**
     * Closes at once without animation, unlike the library's close(), which scrolls the surface
     * back smoothly.
     */
    public void close() {
        boolean wasOpen = open;
        open = false;
        setOffset(0);
        if (wasOpen)
            for (SwipeListener l : listeners())
                l.onClose(this);
    }

    private void openEdge(DragEdge edge) {
        View side = dragViews.get(edge);
        int width = side == null ? 0 : side.getWidth();
        setOffset(edge == DragEdge.Left ? width : -width);
        open = true;
        for (SwipeListener l : listeners())
            l.onOpen(this);
    }

    public void removeAllSwipeListener() {
        listeners.clear();
    }

    /** A copy, so that a listener may change the list while it is told. */
    private List<SwipeListener> listeners() {
        return new ArrayList<>(listeners);
    }

    private View surface() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private void setOffset(int newOffset) {
        offset = newOffset;
        placeChildren();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        placeChildren();
    }

    private void placeChildren() {
        View surface = surface();
        if (surface == null)
            return;
        int w = getWidth();
        int h = getHeight();
        surface.layout(offset, 0, offset + w, h);
        View leftView = dragViews.get(DragEdge.Left);
        if (leftView != null && leftView != surface)
            leftView.layout(offset - leftView.getMeasuredWidth(), 0, offset, h);
        View rightView = dragViews.get(DragEdge.Right);
        if (rightView != null && rightView != surface)
            rightView.layout(offset + w, 0, offset + w + rightView.getMeasuredWidth(), h);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mSwipeEnabled)
            return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                return startDragIfSideways(ev);
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mSwipeEnabled)
            return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging || startDragIfSideways(ev)) {
                    View side = dragViews.get(currentDragEdge);
                    int max = side == null ? 0 : side.getWidth();
                    int dx = (int) (ev.getX() - downX);
                    setOffset(currentDragEdge == DragEdge.Left ? Math.max(0, Math.min(max, dx))
                            : Math.min(0, Math.max(-max, dx)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    View side = dragViews.get(currentDragEdge);
                    if (side != null && side.getWidth() > 0 && Math.abs(offset) * 2 > side.getWidth()
                            && ev.getActionMasked() == MotionEvent.ACTION_UP)
                        openEdge(currentDragEdge);
                    else
                        close();
                }
                return true;
            default:
                return true;
        }
    }

    private boolean startDragIfSideways(MotionEvent ev) {
        if (dragging)
            return true;
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(dy))
            return false;
        DragEdge edge = dx > 0 ? DragEdge.Left : DragEdge.Right;
        if (!edgeEnabled[edge.ordinal()] || dragViews.get(edge) == null)
            return false;
        currentDragEdge = edge;
        dragging = true;
        if (getParent() != null)
            getParent().requestDisallowInterceptTouchEvent(true);
        for (SwipeListener l : listeners())
            l.onStartOpen(this);
        return true;
    }
}
