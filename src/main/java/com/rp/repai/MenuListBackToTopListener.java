/*
 * Back-to-top handler for MenuListFragment that works directly on the fragment's list and button
 * fields.
 */
package com.rp.repai;

import android.view.View;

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
        // Jumps without smooth scrolling, through the list's inner refreshableView.
        fragment.listView.refreshableView.setSelection(0);
        fragment.backToTop.setVisibility(View.GONE);
    }
}
