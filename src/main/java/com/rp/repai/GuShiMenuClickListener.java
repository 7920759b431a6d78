/*
 * Captures one GuShi when built and, on click, passes it to showPopupMenu of the adapter's
 * activity, so each listener acts on the story it was made for.
 */
package com.rp.repai;

import android.view.View;

import com.rp.repai.model.GuShi;

/**
 * Bound to each row's comment view: opens the story's action popup (share, copy, report, delete).
 */
class GuShiMenuClickListener implements View.OnClickListener {
    final GuShiListAdapter adapter;
    private final GuShi gushi;

    GuShiMenuClickListener(GuShiListAdapter adapter,GuShi gushi)
    {
        this.adapter=adapter;
        this.gushi=gushi;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.showPopupMenu(gushi);
    }
}
