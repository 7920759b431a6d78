/*
 * Handles taps on avatar icons in the story list and opens a screen based on the data the listener
 * was built with. A listener holding a non-empty list opens LoveListActivity with that list as the
 * "loves" extra. Otherwise it opens MyGuShiAcivity with the single entry as the "Love" extra, but
 * only when that entry has a non-empty user id. With no usable user id it shows a toast instead.
 */
package com.rp.repai;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.rp.repai.model.LoveEntry;
import com.rp.repai.utils.ActivityTransition;

import java.io.Serializable;
import java.util.List;

class AvatarClickListener implements View.OnClickListener {
    final GuShiListActivity activity;
    private LoveEntry loveInfo;
    private List loveList;
    public AvatarClickListener(GuShiListActivity activity,LoveEntry info) {
        this.activity = activity;
        this.loveInfo=info;
    }

    /**
     * Wraps loose avatar, nick and user id in a LoveEntry whose third field is empty, so onClick
     * treats the author like any single entry.
     */
    public AvatarClickListener(GuShiListActivity activity,String avatar,String nick,String userid) {
        this.activity = activity;
        this.loveInfo=new LoveEntry(avatar,nick,"",userid);
    }

    /**
     * The list must be Serializable at runtime, because onClick casts it when putting it in the
     * Intent.
     */
    public AvatarClickListener(GuShiListActivity activity,List loves) {
        this.activity = activity;
        this.loveList=loves;
    }

    public void onClick(View view) {
        if(loveList!=null&&loveList.size()>0){
            Intent intent=new Intent(activity,LoveListActivity.class);
            intent.putExtra("loves",(Serializable)loveList);
            ActivityTransition.setTransition(R.anim.alpha1out, R.anim.alpha1in);
            activity.startActivity(intent);
        }
        else if(loveInfo.getUserId()!=null&&!loveInfo.getUserId().equals(""))
        {
            // Reached only when the user id is neither null nor empty.
            Intent intent2 = new Intent(activity, MyGuShiAcivity.class);
            intent2.putExtra("Love",loveInfo);
            ActivityTransition.setTransition(R.anim.alpha1out, R.anim.alpha1in);
            activity.startActivity(intent2);
        }
        else
        {
           Toast.makeText(activity,"对不起~！对方是外星访客，恕我们无法查证~见谅见谅~！",Toast.LENGTH_SHORT).show();
        }
    }
}
