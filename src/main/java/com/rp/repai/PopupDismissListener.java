/*
 * When the popup window is dismissed, hides the activity's popupMaskView so the mask does not stay
 * visible after the popup is gone.
 */
package com.rp.repai;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final WebViewActivity activity;

    PopupDismissListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        this.activity.popupMaskView.setVisibility(View.GONE);
    }
}
