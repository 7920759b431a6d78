/*
 * Reloads GuShiListFragment from page 0 when a broadcast reports that a love, delete or report
 * action succeeded, and confirms a report with a toast. Other types, and any status other than the
 * string true, are ignored.
 */
package com.rp.repai;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.rp.repai.utils.ActionType;

class StoryActionReceiver extends BroadcastReceiver {
	final GuShiListFragment activity;

	StoryActionReceiver(GuShiListFragment activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String status = intent.getStringExtra("status");
		ActionType type = (ActionType) intent
				.getSerializableExtra("type");
		if (type != null && 
				(type == ActionType.GUSHILOVE || type == ActionType.DELGUSHI)) {
			if (status != null && status.equals("true")) {
				// A reload is skipped when no task was ever started or one is still running.
				if (activity.fetchTask == null
						|| activity.fetchTask.getStatus() == AsyncTask.Status.RUNNING) {
					return;
				}
				// Resetting pageIndex makes the task build a new list instead of appending, and a
				// new task is needed because an AsyncTask runs only once.
				activity.pageIndex = 0;
				activity.fetchTask = new LoadStoriesTask(activity);
				activity.fetchTask.execute(new String[] { activity.buildRequestUrl() });
			}
		}

		if (type != null && type == ActionType.JUBAO) {
			if (status != null && status.equals("true")) {
				Toast.makeText(
						activity.getActivity(),
						"举报成功~！我们会认真审核的！！亲~~~",
						Toast.LENGTH_LONG).show();
				// The toast above appears even when this check skips the reload.
				if (activity.fetchTask == null
						|| activity.fetchTask.getStatus() == AsyncTask.Status.RUNNING) {
					return;
				}
				activity.pageIndex = 0;
				activity.fetchTask = new LoadStoriesTask(activity);
				activity.fetchTask.execute(new String[] { activity.buildRequestUrl() });
			}
		}
	}
}
