/*
 * Opens the tapped entry's page in MyGuShiAcivity, passing the entry as the "Love" extra. Entries
 * whose user id is null or empty are not opened and only show a toast.
 */
package com.rp.repai;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Toast;

import com.rp.repai.model.LoveEntry;

class LoveListItemClickListener implements AdapterView.OnItemClickListener {
    final LoveListActivity activity;

    LoveListItemClickListener(LoveListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView listView, View view, int position, long id) {
        LoveEntry selectedLove = (LoveEntry) ((Adapter) listView.getAdapter()).getItem(position);
        if (selectedLove.getUserId() != null && !selectedLove.getUserId().equals("")) {
            Intent intent = new Intent(activity, MyGuShiAcivity.class);
            // This overload requires LoveEntry to be Serializable or Parcelable.
            intent.putExtra("Love", selectedLove);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else {
            Toast.makeText(activity, "对不起~！对方是外星访客，恕我们无法查证~见谅见谅~！", Toast.LENGTH_SHORT).show();
        }
    }
}
