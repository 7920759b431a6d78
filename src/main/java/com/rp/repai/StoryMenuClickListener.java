/*
 * Opens the fragment's share popup for the story of the row whose menu button was tapped.
 */
package com.rp.repai;

import android.view.View;

import com.rp.repai.model.GuShi;

class StoryMenuClickListener implements View.OnClickListener {
	final StoryListAdapter adapter;
	private final GuShi story;

	StoryMenuClickListener(StoryListAdapter adapter, GuShi story) {
		this.adapter = adapter;
		this.story = story;
	}

	@Override
	public void onClick(View v) {
		adapter.activity.showSharePopup(story);
	}
}
