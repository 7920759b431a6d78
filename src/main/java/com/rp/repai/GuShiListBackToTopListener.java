/*
 * Scrolls the fragment's pull-to-refresh list to row 0 by casting its inner refreshable view to
 * ListView, then hides the back-to-top button.
 */
package com.rp.repai;

import android.view.View;
import android.widget.ListView;

class GuShiListBackToTopListener implements View.OnClickListener {
    final GuShiListFragment fragment;

    GuShiListBackToTopListener(GuShiListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ListView listView = (ListView) fragment.listView.refreshableView;
        listView.setSelection(0);
        fragment.backToTopView.setVisibility(View.GONE);
    }
}
