/*
 * Handles a tap on any cell of the image grid by asking the activity's grid adapter to redraw
 * every cell, so each cell's check mark is drawn again from its current state.
 */
package com.rp.repai;

import android.view.View;
import android.widget.AdapterView;

class SPImageGridItemClickListener implements AdapterView.OnItemClickListener {
    final SPImageGridActivity activity;
    SPImageGridItemClickListener(SPImageGridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // Only redraws the grid; selection is toggled by ImageToggleListener on the thumbnail.
        activity.gridAdapter.notifyDataSetChanged();
    }
}
