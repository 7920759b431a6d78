package com.rp.repai;

import android.view.View;
import android.widget.ListView;

/**
 * Jumps to the first row and hides the back-to-top button at once.
 */
class MenuListBackToTopListener implements View.OnClickListener{
	final MenuListFragment fragment;

    MenuListBackToTopListener(MenuListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
	public void onClick (View v) {
        ((ListView)fragment.listView.refreshableView).setSelection(0);
        fragment.backToTop.setVisibility(View.GONE);
    }
}
