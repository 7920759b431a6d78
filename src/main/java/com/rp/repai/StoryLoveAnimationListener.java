/*
 * Ties the like state of one story to one icon view. Nothing changes while the out animation
 * plays; at its end the icon, the flag and the in animation follow in that order.
 */
package com.rp.repai;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.rp.repai.model.GuShi;

/**
 * Completes a like toggle. When the out animation ends it swaps the icon, flips the story's liked
 * flag and plays the in animation.
 */
class StoryLoveAnimationListener implements Animation.AnimationListener {
	final LoveToggleClickListener toggleListener;
	private final GuShi story;
	private final ImageView loveImage;

	StoryLoveAnimationListener(LoveToggleClickListener toggleListener,
			GuShi story, ImageView loveImage) {
		this.toggleListener = toggleListener;
		this.story = story;
		this.loveImage = loveImage;
	}

	@Override
	public void onAnimationStart(Animation arg0) {
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		// The icon is chosen from the state before the flip: a loved story becomes unloved and
		// gets the small icon.
		if (story.isLoved()) {
			loveImage.setImageResource(R.drawable.like_icon_smaller);
		} else {
			loveImage.setImageResource(R.drawable.like_icon_larger);
		}

		// The flip must come after the icon is set, because the icon choice reads the old value;
		// swapping the two lines would show the wrong size.
		story.setLoved(!story.isLoved());
		// The in animation is loaded with the activity that is reached through the toggle
		// listener's adapter.
		Animation animationIn = AnimationUtils.loadAnimation(
				toggleListener.adapter.activity.getActivity(), R.anim.anim_like_in);
		loveImage.startAnimation(animationIn);
	}
}
