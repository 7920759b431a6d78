/*
 * Shared click handler for the share popup on WebViewActivity; the clicked view's id picks the
 * channel, and every channel reads activity.shareItem. QQ and Qzone get a Bundle built here, sent
 * through the application's Tencent instance with a ShareListener. WeChat friend, WeChat timeline
 * and Weibo first load the product picture through ImageLoader and leave the send to an image
 * listener that receives this handler. The copy-link id puts the item URL on the clipboard. After
 * any click, including the not-ready case, the popup is dismissed if it is showing.
 */
package com.rp.repai;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rp.repai.utils.ShareListener;

import java.util.ArrayList;

class ProductShareClickListener implements View.OnClickListener {
    final WebViewActivity activity;

    ProductShareClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressLint("NewApi")
    public void onClick(View v) {
        // With no shareItem yet, only a toast shows and no channel runs; the popup is still closed
        // below.
        if (this.activity.shareItem == null) {
            Toast.makeText(activity, "\u6570\u636e\u521d\u59cb\u5316\u4e2d~\uff01",
                    Toast.LENGTH_SHORT).show();
        } else {
            // cutLen caps the QQ title at 30 characters: a 45-character title is cut to its first
            // 30, and a 12-character title is kept whole.
            int titleLength, cutLen = 30;
            // Ids not listed here share nothing and only reach the popup dismissal.
            switch (v.getId()) {
                case R.id.share_qqfriend:
                    titleLength = this.activity.shareItem.getTitle().length() <= 30 ? this.activity.shareItem
                            .getTitle().length() : cutLen;
                    final Bundle params = new Bundle();
                    params.putInt("req_type", 1);
                    params.putString("title", this.activity.shareItem
                            .getTitle().substring(0, titleLength));
                    params.putString("targetUrl",
                            this.activity.shareItem.getItemUrl());
                    params.putString("imageUrl", this.activity.shareItem
                            .getPicUrl());
                    params.putString("appName", "\u56de\u5230\u70ed\u62cd");
                    MyApplication.getTencent(activity).shareToQQ(activity, params,
                            new ShareListener(activity));
                    break;
                case R.id.share_wechatfriend:
                    // The actual send is left to WeChatFriendShareImageListener, which gets this
                    // handler as its only argument and so can reach the activity.
                    ImageLoader.getInstance()
                            .loadImage(this.activity.shareItem.getPicUrl(),
                                    new WeChatFriendShareImageListener(this));

                    break;
                case R.id.share_wechatline:
                    ImageLoader.getInstance()
                            .loadImage(this.activity.shareItem.getPicUrl(),
                                    new WeChatTimelineShareImageListener(
                                            this));
                    break;
                case R.id.share_qzone:
                    // Qzone takes the picture as a one-element list of URLs under imageUrl, while
                    // QQ takes a single string under the same key; the Qzone title is not
                    // shortened.
                    final ArrayList<String> imageUrls = new ArrayList<String>();
                    imageUrls.add(this.activity.shareItem.getPicUrl());
                    final Bundle params2 = new Bundle();
                    params2.putInt("req_type", 1);
                    params2.putString("title", this.activity.shareItem
                            .getTitle());
                    params2.putString("targetUrl",
                            this.activity.shareItem.getItemUrl());
                    params2.putString("appName", "\u56de\u5230\u70ed\u62cd");
                    params2.putStringArrayList("imageUrl",
                            imageUrls);
                    MyApplication.getTencent(activity).shareToQzone(activity, params2,
                            new ShareListener(activity));
                    break;
                case R.id.share_weibo:
                    ImageLoader.getInstance()
                            .loadImage(this.activity.shareItem.getPicUrl(),
                                    new ProductWeiboShareImageListener(this));
                    break;
                case R.id.fuzhiurl:
                    // This is android.content.ClipboardManager, which needs API 11; the NewApi
                    // suppression on onClick covers this call.
                    ClipboardManager copy = (ClipboardManager) activity
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    copy.setText(this.activity.shareItem.getItemUrl());
                    Toast.makeText(activity, "\u94fe\u63a5\u590d\u5236\u6210\u529f~\uff01",
                            Toast.LENGTH_LONG).show();
                    break;
            }
        }
        // The isShowing check makes dismiss run only on a visible popup.
        if (this.activity.sharePopup.isShowing()) {
            this.activity.sharePopup.dismiss();
        }
    }
}
