package com.rp.repai.utils.lib;

/**
 * Callbacks that SwipeDragCallback fires while the swipe-back layout is dragged.
 */
public interface SwipeListener {
    void onScrolled(int edgeFlags, float scrollStep);

    void onStateChanged(int state);

    void onSwipeFinished();
}
