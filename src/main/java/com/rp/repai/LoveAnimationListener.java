/*
 * Completes a like toggle after the first heart animation ends. It swaps the heart image, flips
 * the story's loved flag and plays a second scaling animation. The image is chosen from the flag
 * before the flip, so the icon shows the new state.
 */
package com.rp.repai;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.rp.repai.model.GuShi;

class LoveAnimationListener implements Animation.AnimationListener {
    final LoveToggleListener parent;
    private final GuShi gushi;
    private final ImageView loveIcon;

    LoveAnimationListener(LoveToggleListener parent,GuShi gushi, ImageView loveIcon)
    {
        this.parent=parent;
        this.gushi=gushi;
        this.loveIcon=loveIcon;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // A story that was loved gets the hollow heart, and one that was not gets the red heart.
        if (gushi.isLoved()) {
            loveIcon.setImageResource(R.drawable.heart_hollow_red);
        }
        else {
            loveIcon.setImageResource(R.drawable.heart_red);
        }
        // The in-memory story is updated without waiting for the server. A later reload from
        // GuShiUpdateReceiver brings back the server's state.
        gushi.setLoved(!gushi.isLoved());
        Animation animation1 = AnimationUtils.loadAnimation(parent.adapter.activity, R.anim.love_size);
        loveIcon.startAnimation(animation1);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
