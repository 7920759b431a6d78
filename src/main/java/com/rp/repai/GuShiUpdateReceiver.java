/*
 * Reacts to broadcasts that report the result of a story action and reloads the list from page 0
 * after a success. A broadcast counts only when its "type" extra is GUSHILOVE, DELGUSHI or JUBAO
 * and its "status" extra is exactly "true". A report also shows a confirmation toast.
 */
package com.rp.repai;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.rp.repai.utils.ActionType;

class GuShiUpdateReceiver extends BroadcastReceiver {
    final GuShiListActivity activity;

    GuShiUpdateReceiver(GuShiListActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String status = intent.getStringExtra("status");
        ActionType actionType = (ActionType) intent.getSerializableExtra("type");

        if (actionType != null && (actionType == ActionType.GUSHILOVE || actionType == ActionType.DELGUSHI) && status != null && status.equals("true"))

        {
            // Skipped when no task exists yet or one is still running, so this receiver does not
            // start a second load on top of it.
            if (activity.loadTask != null && activity.loadTask.getStatus() != AsyncTask.Status.RUNNING) {

                // page must be reset before the new task runs, because the task reads it to decide
                // whether to replace or append.
                activity.page=0;
                activity.loadTask = new GuShiLoadTask(activity);
                activity. loadTask.execute(new String[]{activity.buildRequestUrl()});

            }

        }
        if (actionType != null && actionType == ActionType.JUBAO && status != null && status.equals("true"))

        {
            Toast.makeText(activity,"举报成功~！我们会认真审核的！！亲~~~",Toast.LENGTH_LONG).show();

            if (activity.loadTask != null && activity.loadTask.getStatus() != AsyncTask.Status.RUNNING) {

                activity.page=0;
                activity.loadTask = new GuShiLoadTask(activity);
                activity.loadTask.execute(new String[]{activity.buildRequestUrl()});

            }

        }

    }
}
