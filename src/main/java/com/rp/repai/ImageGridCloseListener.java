/*
 * Finishes SPImageGridActivity without setting a result, and applies the slide-in-left,
 * slide-out-right transition right after finish so it animates this exit.
 */
package com.rp.repai;

import android.view.View;

class ImageGridCloseListener implements android.view.View.OnClickListener {

    final SPImageGridActivity activity;

    ImageGridCloseListener(SPImageGridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        activity.overridePendingTransition(R.anim.slidein_left, R.anim.slideout_right);
    }
}
