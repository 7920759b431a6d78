/*
 * Back button handler: finishes the love list activity and applies a fade-in/fade-out exit
 * transition.
 */
package com.rp.repai;

import android.view.View;

class LoveListBackListener implements View.OnClickListener {
    final LoveListActivity activity;

    LoveListBackListener(LoveListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
