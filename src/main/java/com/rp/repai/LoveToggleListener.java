/*
 * Handles a tap on a story's heart icon. It sends the like request in the background and starts
 * the heart animation, whose listener then flips the icon and the story's loved flag. The request
 * is not awaited, so the visible toggle happens whatever the server answers.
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

class LoveToggleListener implements View.OnClickListener {
    final GuShiListAdapter adapter;
    private final GuShi gushi;
    private final ImageView loveIcon;

    LoveToggleListener(GuShiListAdapter adapter,GuShi gushi, ImageView loveIcon)
    {
        this.adapter=adapter;
        this.gushi=gushi;
        this.loveIcon=loveIcon;
    }

    @Override
    public void onClick(View v) {
        // The signature covers the app key, secret, story id and app id, concatenated in this
        // order.
        String sign = SignUtil.sign("YOUR_APP_KEY" + ApiConfig.appSecret + gushi.getStoryId() + ApiConfig.appoid);

        String url = String.format(ApiConfig.storyLovePutUrl, ApiConfig.appoid, gushi.getStoryId(), sign);
        // The access token is appended only when it is non-empty, so anonymous users send the
        // request without one.
        if (!ApiConfig.accessToken.equals(""))
            url += "/?access_token=" + ApiConfig.accessToken;
        new ActionRequestTask(adapter.activity, ActionType.GUSHILOVE,false).execute(url);
        Animation animation = AnimationUtils.loadAnimation(adapter.activity, R.anim.love_scale);

        animation.setAnimationListener(new LoveAnimationListener(this,gushi,loveIcon));
        loveIcon.startAnimation(animation);
    }
}
