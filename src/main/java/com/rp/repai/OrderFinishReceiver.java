/*
 * Broadcast receiver that closes the UserOrderDetailsActivity it was built with when an order
 * action reports success.
 */
package com.rp.repai;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rp.repai.utils.ActionType;

class OrderFinishReceiver extends BroadcastReceiver {
    final UserOrderDetailsActivity orderDetailsActivity;

    OrderFinishReceiver(UserOrderDetailsActivity activity) {
        this.orderDetailsActivity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String status = intent.getStringExtra("status");
        ActionType type = (ActionType) intent.getSerializableExtra("type");
        // Both extras are required: a type of ActionType.ORDER and a status string exactly equal
        // to "true". A missing extra, another type or a status such as "TRUE" leaves the screen
        // open.
        if (type != null && type == ActionType.ORDER && status != null && status.equals("true")) {
            this.orderDetailsActivity.finish();
            // Called right after finish so the finish_enter and finish_exit animations replace the
            // default transition.
            this.orderDetailsActivity.overridePendingTransition(R.anim.finish_enter, R.anim.finish_exit);
        }
    }
}
