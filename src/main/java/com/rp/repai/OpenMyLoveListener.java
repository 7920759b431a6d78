/*
 * Opens the current user's own story screen, or the login screen first when no access token is
 * stored. Login is started for a result with request code 1000. A logged-in user gets a LoveEntry
 * built from stored name, avatar and uid, passed as the "Love" extra.
 */
package com.rp.repai;

import android.content.Intent;
import android.view.View;

import com.rp.repai.model.LoveEntry;
import com.rp.repai.utils.ApiConfig;
import com.rp.repai.utils.PreferenceStore;
import com.rp.repai.utils.ActivityTransition;

class OpenMyLoveListener implements View.OnClickListener {

    final GuShiListActivity activity;

    OpenMyLoveListener(GuShiListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A null token and an empty token are both treated as logged out.
        if (ApiConfig.accessToken == null || ApiConfig.accessToken.equals("")) {
            Intent intent = new Intent(activity, LoginActivity.class);
            ActivityTransition.setTransition(R.anim.alpha1out, R.anim.alpha1in);
            activity.startActivityForResult(intent, 1000);
            ActivityTransition.setTransition(R.anim.alpha1out, R.anim.alpha1in);
        } else {
            Intent intent = new Intent(activity, MyGuShiAcivity.class);
            // The third field is left empty, as in the other places where an entry is built for a
            // single user.
            LoveEntry info = new LoveEntry(PreferenceStore.instance.getUserImageHD(activity),
                    PreferenceStore.instance.getName(activity), "", PreferenceStore.instance.getUid(activity));
            intent.putExtra("Love", info);
            activity.startActivity(intent);
        }
    }
}
