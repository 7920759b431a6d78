/*
 * Handles taps in a story's share popup. Three items share through the WeChat timeline, a WeChat
 * chat or Weibo after the story's picture loads; one shares to QQ with an image URL; one copies a
 * link; one deletes the story; and one opens a report dialog. Image loads are asynchronous, so the
 * listeners created here get this instance and reach the story and fragment through it later.
 * Whatever was tapped, the popup closes at the end.
 */
package com.rp.repai;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rp.repai.model.GuShi;
import com.rp.repai.model.ImageInfo;
import com.rp.repai.model.ProductImage;
import com.rp.repai.task.ActionRequestTask;
import com.rp.repai.utils.ActionType;
import com.rp.repai.utils.ApiConfig;
import com.rp.repai.utils.PreferenceStore;
import com.rp.repai.utils.ShareListener;

/**
 * 分享菜单中各项的点击监听
 */
class ShareMenuListener implements OnClickListener {
    final GuShiListFragment owner;
    /**
     * The story every action works on; the listeners created here read it as owner.item.
     */
    GuShi item;

    public ShareMenuListener(GuShiListFragment owner, GuShi item) {
        this.owner = owner;
        this.item = item;
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_wechat_timeline_button:
                // The picture is the first photo, or the first product's picture when the story
                // has no photos; WxTimelineShareListener continues the share once the image has
                // loaded.
                ImageLoader.getInstance().loadImage(
                        item.getPhotos().size() == 0 ? ((ProductImage) item.getProducts()
                                .get(0)).getPicUrl() : ((ImageInfo) item.getPhotos().get(0))
                                .getPicUrl(), new WxTimelineShareListener(this));
                break;
            case R.id.share_wechat_button:
                ImageLoader.getInstance().loadImage(
                        item.getPhotos().size() == 0 ? ((ProductImage) item.getProducts()
                                .get(0)).getPicUrl() : ((ImageInfo) item.getPhotos().get(0))
                                .getPicUrl(), new WxSessionShareListener(this));
                break;
            case R.id.share_sina_weibo_button:
                ImageLoader.getInstance().loadImage(
                        item.getPhotos().size() == 0 ? ((ProductImage) item.getProducts()
                                .get(0)).getPicUrl() : ((ImageInfo) item.getPhotos().get(0))
                                .getPicUrl(), new ShareImageLoadListener(this));
                break;
            case R.id.share_qq_button:
                Bundle params = new Bundle();
                params.putInt("req_type", 1);
                // The QQ title is the message cut to at most 30 characters: a 45-character message
                // keeps its first 30, and a 12-character one is kept whole.
                params.putString("title", item
                        .getMessage().substring(
                                0,
                                item.getMessage().length() <= 30 ? item
                                        .getMessage().length() : 30));
                params.putString("targetUrl",
                        item.getTargetUrl());
                params.putString("imageUrl",
                        item.getPhotos().size() == 0 ? ((ProductImage) item.getProducts()
                                .get(0)).getPicUrl() : ((ImageInfo) item.getPhotos().get(0))
                                .getPicUrl());
                params.putString("appName", "回到悦购");
                MyApplication.getTencent(owner.getContext()).shareToQQ(
                        owner.getContext(), params, new ShareListener(owner.getContext()));
                break;

            case R.id.btn_copy_link:
                ClipboardManager mClipboardManager = (ClipboardManager) owner
                        .getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // This copies the first product's link, or the target URL when the item has no
                // product.
                mClipboardManager.setText(item.getProducts().size() == 0 ? item.getTargetUrl() : ((ProductImage) item.getProducts().get(0)).getItemUrl());
                Toast.makeText(owner.getContext(), "链接复制成功~！", Toast.LENGTH_LONG)
                        .show();
                break;
            case R.id.btn_delete_story:
                ActionRequestTask deleteTask = new ActionRequestTask(
                        owner.getContext(), ActionType.DELGUSHI);
                // The delete URL is filled with the story id and the current access token, and
                // ActionRequestTask sends it as a DELGUSHI action.
                String deleteUrlString = String.format(
                        ApiConfig.storyPersonDeleteUrl, item.getStoryId(),
                        ApiConfig.accessToken);
                deleteTask.execute(new String[]{deleteUrlString});
                break;
            case R.id.btn_report:
                AlertDialog.Builder inputServer = new AlertDialog.Builder(
                        owner.getContext());
                inputServer.setTitle("请选择举报原因");
                // reportValues lines up with reportItems by index, so the first two reasons map to
                // "0" and the third to "1".
                final String[] reportItems = {"很黄很暴力", "盗用我的图", "这个是流氓"};
                final String[] reportValues = {"0", "0", "1"};
                // The reason checked at first is the stored sex value minus one, so a stored 1
                // checks the first reason. Later picks go to the fragment through
                // ReportChoiceListener, and StoryReportConfirmListener gets the value array for
                // the OK button.
                inputServer.setSingleChoiceItems(reportItems,
                        PreferenceStore.instance.getSex(owner.getContext()) - 1,
                        new ReportChoiceListener(this));
                inputServer.setPositiveButton("确定",
                        new StoryReportConfirmListener(this, reportValues));
                inputServer.setNegativeButton("取消", new CancelListener(this));
                inputServer.show();
                break;

            default:
                break;
        }
        // Closes the popup after every tap, including taps whose image load is still running.
        if (owner.sharePopupWindow.isShowing()) {
            owner.sharePopupWindow.dismiss();
        }
    }

}
