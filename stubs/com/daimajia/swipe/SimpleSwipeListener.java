// Stand-in for the AndroidSwipeLayout library's SimpleSwipeListener (com.daimajia.swipe):
// a SwipeListener whose callbacks do nothing, to be overridden as needed.
package com.daimajia.swipe;

/**
 * Unlike the library's, lacks empty onStartClose, onUpdate and onHandRelease bodies.
 */
public class SimpleSwipeListener implements SwipeLayout.SwipeListener {
    @Override
    public void onStartOpen(SwipeLayout layout) {
    }

    @Override
    public void onOpen(SwipeLayout layout) {
    }

    @Override
    public void onClose(SwipeLayout layout) {
    }
}
