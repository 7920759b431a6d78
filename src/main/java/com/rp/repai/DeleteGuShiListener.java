package com.rp.repai;

import android.view.View;

import com.rp.repai.model.GuShi;

/**
 * Bound to each row's comment view. Deletion is done by GuShiListActivity.deleteGuShi.
 */
class DeleteGuShiListener implements View.OnClickListener {
    final GuShiListAdapter adapter;
    private final GuShi gushi;

    DeleteGuShiListener(GuShiListAdapter adapter,GuShi gushi)
    {
        this.adapter=adapter;
        this.gushi=gushi;
    }

    @Override
    public void onClick(View v) {
        GuShiListActivity.deleteGuShi(adapter.activity, gushi);
    }
}
