/*
 * Callbacks that SwipeDragCallback sends for drag state, edge touch and threshold crossing.
 */
package com.rp.repai.utils.lib;

public interface SwipeListener {
    void onScrollStateChange(int state, float scrollPercent);

    void onEdgeTouch(int edgeFlag);

    void onScrollOverThreshold();
}
