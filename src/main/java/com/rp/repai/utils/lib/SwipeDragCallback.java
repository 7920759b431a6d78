/*
 * Drives a swipe-to-close gesture for SwipeBackLayout as the ViewDragHelper callback, reading and
 * writing that layout's fields directly. tryCaptureView picks the edge the finger started on and
 * stores it in currentEdge; the clamp methods, onViewReleased and onViewPositionChanged all branch
 * on that stored edge, so the order of these callbacks matters. While the view moves,
 * scrollPercent is recomputed and pushed to listeners, and once it reaches 1 the layout's activity
 * is finished. scrollOverValid makes onScrollOverThreshold fire once per crossing of
 * scrollThreshold.
 */
package com.rp.repai.utils.lib;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;

// Edge flags: 1 = left, 2 = right, 8 = bottom
class SwipeDragCallback extends ViewDragHelper.Callback {
    /**
     * Armed when a drag starts and whenever the percent drops below the threshold; cleared right
     * after listeners get onScrollOverThreshold.
     */
    private boolean scrollOverValid;
    private final SwipeBackLayout swipeBackLayout;

    SwipeDragCallback(SwipeBackLayout swipeBackLayout) {
        this.swipeBackLayout = swipeBackLayout;
    }

    @Override
    public int getViewHorizontalDragRange(View child) {
        // Masks left and right (1 | 2), so any non-zero range lets ViewDragHelper drag sideways
        // when either side edge is enabled.
        return swipeBackLayout.edgeFlags & 3;
    }

    @Override
    public int clampViewPositionHorizontal(View child, int left, int dx) {
        int result = 0;
        if ((swipeBackLayout.currentEdge & ViewDragHelper.EDGE_LEFT) != 0) {
            // Dragging from the left edge keeps the view between 0 and its width; for a 1080 px
            // child, left = 1200 becomes 1080 and left = -50 becomes 0.
            result = Math.min(child.getWidth(), Math.max(left, 0));
        } else if ((swipeBackLayout.currentEdge & ViewDragHelper.EDGE_RIGHT) != 0) {
            // From the right edge the range is mirrored to between -width and 0.
            result = Math.min(0, Math.max(left, -child.getWidth()));
        }
        return result;
    }

    @Override
    public void onViewDragStateChanged(int state) {
        super.onViewDragStateChanged(state);
        // Drag state changes still reach ViewDragHelper through super even when there is no
        // listener.
        if (swipeBackLayout.listeners == null || swipeBackLayout.listeners.isEmpty()) {
            return;
        }
        for (SwipeListener listener : swipeBackLayout.listeners) {
            // Passes the drag state as onScrollStateChange's first argument, together with the
            // current scroll percent.
            listener.onScrollStateChange(state, swipeBackLayout.scrollPercent);
        }
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
        int left = 0, top = 0;
        int childWidth = releasedChild.getWidth();
        int childHeight = releasedChild.getHeight();

        if ((swipeBackLayout.currentEdge & ViewDragHelper.EDGE_LEFT) != 0) {
            // The view slides off-screen on a rightward fling, or when released with no velocity
            // past the threshold; any other release, including a leftward fling, settles back at
            // 0. Example: width 1080 and shadow 40 give a target of 1130.
            left = xvel > 0 || xvel == 0 && swipeBackLayout.scrollPercent > swipeBackLayout.scrollThreshold ? childWidth
                    + swipeBackLayout.shadowLeft.getIntrinsicWidth() + 10 : 0;
        } else if ((swipeBackLayout.currentEdge & ViewDragHelper.EDGE_RIGHT) != 0) {
            left = xvel < 0 || xvel == 0 && swipeBackLayout.scrollPercent > swipeBackLayout.scrollThreshold ? -(childWidth
                    + swipeBackLayout.shadowLeft.getIntrinsicWidth() + 10) : 0;
        } else if ((swipeBackLayout.currentEdge & ViewDragHelper.EDGE_BOTTOM) != 0) {
            // Bottom-edge swipes move the view upward, so the target is negative and an upward
            // fling (yvel < 0) closes.
            top = yvel < 0 || yvel == 0 && swipeBackLayout.scrollPercent > swipeBackLayout.scrollThreshold ? -(childHeight
                    + swipeBackLayout.shadowBottom.getIntrinsicHeight() + 10) : 0;
        }

        // ViewDragHelper allows settleCapturedViewAt only from inside onViewReleased; it starts
        // the animation toward (left, top).
        swipeBackLayout.dragHelper.settleCapturedViewAt(left, top);
        swipeBackLayout.invalidate();
    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        super.onViewPositionChanged(changedView, left, top, dx, dy);

        if ((swipeBackLayout.currentEdge & ViewDragHelper.EDGE_LEFT) != 0) {
            // The divisor includes the shadow width, which is why onViewReleased adds the shadow
            // plus 10 px: with a 1080 px contentView and a 40 px shadow, a 1130 target gives 1130
            // / 1120, which is at least 1.
            swipeBackLayout.scrollPercent = Math.abs((float) left
                    / (swipeBackLayout.contentView.getWidth() + swipeBackLayout.shadowLeft.getIntrinsicWidth()));
        } else if ((swipeBackLayout.currentEdge & ViewDragHelper.EDGE_RIGHT) != 0) {
            swipeBackLayout.scrollPercent = Math.abs((float) left
                    / (swipeBackLayout.contentView.getWidth() + swipeBackLayout.shadowRight.getIntrinsicWidth()));
        } else if ((swipeBackLayout.currentEdge & ViewDragHelper.EDGE_BOTTOM) != 0) {
            swipeBackLayout.scrollPercent = Math.abs((float) top
                    / (swipeBackLayout.contentView.getHeight() + swipeBackLayout.shadowBottom.getIntrinsicHeight()));
        }
        // Saves the offset on the layout and requests a redraw.
        swipeBackLayout.viewLeft = left;
        swipeBackLayout.viewTop = top;
        swipeBackLayout.invalidate();

        // Re-arms the flag each time the percent drops below the threshold, so onScrollOverThreshold
        // fires once per crossing.
        if (swipeBackLayout.scrollPercent < swipeBackLayout.scrollThreshold && !scrollOverValid) {
            scrollOverValid = true;
        }
        // Fires only while the finger is still dragging, not during the settle animation, so a
        // release that animates past the threshold does not notify.
        if (swipeBackLayout.listeners != null && !swipeBackLayout.listeners.isEmpty() && swipeBackLayout.dragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING
                && swipeBackLayout.scrollPercent >= swipeBackLayout.scrollThreshold && scrollOverValid) {
            scrollOverValid = false;
            for (SwipeListener listener : swipeBackLayout.listeners) {
                listener.onScrollOverThreshold();
            }
        }
        if (swipeBackLayout.scrollPercent >= 1) {
            // The isFinishing check keeps later position updates, which can still arrive at a
            // percent of 1 or more, from calling finish() again.
            if (!swipeBackLayout.activity.isFinishing())
                swipeBackLayout.activity.finish();
        }
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        // Captures only when the touch began on one of the layout's enabled edges; otherwise
        // currentEdge keeps its previous value.
        boolean ret = swipeBackLayout.dragHelper.isEdgeTouched(swipeBackLayout.edgeFlags, pointerId);
        if (ret) {

            // Checks left, then right, then bottom, without masking by edgeFlags, so a touch that
            // counts for two edges takes the first match in that order.
            if (swipeBackLayout.dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId)) {
                swipeBackLayout.currentEdge = ViewDragHelper.EDGE_LEFT;
            } else if (swipeBackLayout.dragHelper.isEdgeTouched(ViewDragHelper.EDGE_RIGHT, pointerId)) {
                swipeBackLayout.currentEdge = ViewDragHelper.EDGE_RIGHT;
            } else if (swipeBackLayout.dragHelper.isEdgeTouched(ViewDragHelper.EDGE_BOTTOM, pointerId)) {
                swipeBackLayout.currentEdge = ViewDragHelper.EDGE_BOTTOM;
            }

            if (swipeBackLayout.listeners != null && !swipeBackLayout.listeners.isEmpty()) {
                for (SwipeListener listener : swipeBackLayout.listeners) {
                    listener.onEdgeTouch(swipeBackLayout.currentEdge);
                }
            }
            // Arms the threshold notification for the new drag.
            scrollOverValid = true;

        }
        return ret;
    }

    @Override
    public int getViewVerticalDragRange(View child) {
        // Returns 8 when the bottom edge is enabled and 0 otherwise, which turns vertical dragging
        // on or off.
        return swipeBackLayout.edgeFlags & ViewDragHelper.EDGE_BOTTOM;
    }

    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {
        int result = 0;
        if ((swipeBackLayout.currentEdge & ViewDragHelper.EDGE_BOTTOM) != 0) {
            // Only bottom-edge drags move vertically, limited to between -height and 0; other
            // edges pin top at 0.
            result = Math.min(0, Math.max(top, -child.getHeight()));
        }
        return result;
    }
}
