/*
 * Jumps the activity's list to row 0 through its inner ListView and hides the back-to-top button
 * until the scroll listener shows it again.
 */
package com.rp.repai;

import android.view.View;
import android.widget.ListView;

class LoveListBackToTopListener implements View.OnClickListener {
    final LoveListActivity activity;

    LoveListBackToTopListener(LoveListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ListView listView = (ListView) activity.listView.refreshableView;
        listView.setSelection(0);
        activity.backToTopButton.setVisibility(View.GONE);
    }
}
