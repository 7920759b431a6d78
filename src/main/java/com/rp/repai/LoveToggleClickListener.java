/*
 * Sends a love request for a story when its heart icon is tapped and plays the heart animation at
 * once, without waiting for the server. StoryLoveAnimationListener receives the story and icon to
 * continue from there.
 */
package com.rp.repai;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.rp.repai.model.GuShi;
import com.rp.repai.task.ActionRequestTask;
import com.rp.repai.utils.ActionType;
import com.rp.repai.utils.ApiConfig;
import com.rp.repai.utils.SignUtil;

class LoveToggleClickListener implements View.OnClickListener {
	final StoryListAdapter adapter;
	private final GuShi story;
	private final ImageView loveImage;

	LoveToggleClickListener(StoryListAdapter adapter, GuShi story,
			ImageView loveImage) {
		this.adapter = adapter;
		this.story = story;
		this.loveImage = loveImage;
	}

	@Override
	public void onClick(View arg0) {
		// The signature covers a fixed code, the app secret, the story id and appoid in that
		// order; the same story id and appoid also go into the URL.
		String sign = SignUtil.sign("RP100003"
				+ ApiConfig.appSecret + story.getStoryId()
				+ ApiConfig.appoid);

		String requestUrl = String.format(
				ApiConfig.storyLovePutUrl, ApiConfig.appoid,
				story.getStoryId(), sign);
		// The access token is appended only when one is set.
		if (!ApiConfig.accessToken.equals("")) {
			requestUrl += "/?access_token=" + ApiConfig.accessToken;
		}
		ActionRequestTask task = new ActionRequestTask(adapter.activity.getActivity(),
				ActionType.GUSHILOVE, false);
		// GUSHILOVE is one of the types StoryActionReceiver reloads the list for when a broadcast
		// reports success.
		task.execute(new String[] { requestUrl });

		Animation animation = AnimationUtils.loadAnimation(adapter.activity.getActivity(),
				R.anim.anim_like_out);
		animation.setAnimationListener(new StoryLoveAnimationListener(this, story,
				loveImage));
		loveImage.startAnimation(animation);

	}
}
