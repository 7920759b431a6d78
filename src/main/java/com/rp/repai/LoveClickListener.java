/*
 * Opens a screen for people who loved a story, depending on which constructor built the listener.
 * Given a list, it shows the whole list in LoveListActivity; given one entry, it shows that
 * person's stories in MyGuShiAcivity. A non-empty list takes precedence over a single entry.
 */
package com.rp.repai;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.rp.repai.model.LoveEntry;

import java.io.Serializable;
import java.util.List;

class LoveClickListener implements View.OnClickListener {
	final GuShiListFragment fragment;
	private LoveEntry love;
	private List loves;

	public LoveClickListener(GuShiListFragment fragment, LoveEntry love) {
		this.fragment = fragment;
		this.love = love;
	}

	public LoveClickListener(GuShiListFragment fragment, String avatar, String nickName, String userId) {
		this.fragment = fragment;
		// Builds an entry for a story author from avatar, nickname and user id, with an empty
		// appoid.
		love = new LoveEntry(avatar, nickName, "", userId);
	}

	public LoveClickListener(GuShiListFragment fragment, List loves) {
		this.fragment = fragment;
		this.loves = loves;
	}

	@Override
	public void onClick(View v) {
		// The list goes as a Serializable extra under loves, and the new screen slides in from the
		// right.
		if (loves != null && loves.size() > 0) {
			Intent intent = new Intent(fragment.getActivity(), LoveListActivity.class);
			intent.putExtra("loves", (Serializable) loves);
			fragment.startActivity(intent);
			fragment.getActivity().overridePendingTransition(R.anim.tran_from_right,
					R.anim.tran_to_left);
		} else {
			// An entry with a null or empty user id cannot be looked up, so only a toast is shown.
			if (love.getUserId() == null || love.getUserId().equals("")) {
				Toast.makeText(fragment.getActivity(),
						"对不起~！对方是外星访客，恕我们无法查证~见谅见谅~！", Toast.LENGTH_SHORT)
						.show();
			} else {
				Intent intent = new Intent(fragment.getActivity(), MyGuShiAcivity.class);
				intent.putExtra("Love", love);
				fragment.startActivity(intent);
				fragment.getActivity().overridePendingTransition(R.anim.tran_from_right,
						R.anim.tran_to_left);
			}
		}
	}
}
