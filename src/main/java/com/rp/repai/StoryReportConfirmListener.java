/*
 * Sends a report for one story when the user confirms a reason in a dialog. It builds the request
 * URL from the configured report template and starts an ActionRequestTask of kind JUBAO.
 */
package com.rp.repai;

import android.content.DialogInterface;

import com.rp.repai.task.ActionRequestTask;
import com.rp.repai.utils.ActionType;
import com.rp.repai.utils.ApiConfig;

class StoryReportConfirmListener implements
        DialogInterface.OnClickListener {
    final ShareMenuListener owner;
    /**
     * Reason values in the same order as the dialog's rows.
     */
    private final String[] choices;

    /**
     * choices must hold an entry for every index the dialog can report.
     */
    StoryReportConfirmListener(ShareMenuListener owner, String[] choices) {
        this.owner = owner;
        this.choices = choices;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActionRequestTask reportTask = new ActionRequestTask(
                owner.owner.getContext(), ActionType.JUBAO);
        // The arguments follow the placeholder order: item id, access token, then the value for
        // the chosen reason. If no row was tapped, selectedPosition keeps its earlier value.
        String reprotUrlString = String.format(
                ApiConfig.storyReportDeleteUrl, owner.item.getStoryId(),
                ApiConfig.accessToken,
                choices[owner.owner.selectedPosition]);
        reportTask.execute(new String[]{reprotUrlString});
    }
}
