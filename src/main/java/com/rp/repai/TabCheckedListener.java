/*
 * Switches the menu grid to its tab's top-level entry. When the tab becomes checked, it sets
 * activity.page, refreshes the menu adapter and scrolls the list back to the top.
 */
package com.rp.repai;

import android.widget.CompoundButton;

class TabCheckedListener implements CompoundButton.OnCheckedChangeListener {

    private int position;
    final ReXunActivity activity;

    public TabCheckedListener(ReXunActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking also fires this callback and is ignored, so each switch runs only once.
        if (isChecked) {
            activity.page = position;
            activity.menuAdapter.notifyDataSetChanged();
            activity.listView.setSelection(0);
        }

    }

}
