/*
 * Handles the buttons of the popup menu shown for one story (GuShi). Each click shares the story,
 * copies its link, opens a report dialog or starts a delete request, and then the activity's
 * popupWindow is closed. The Weibo and WeChat shares are asynchronous: the story image is loaded
 * first, and the ImageLoadingListener built here, with this listener as parent, does the sending
 * by reading item and activity back through it. The report dialog splits its work between
 * ReportReasonSelectListener and ReportConfirmListener, which pass the chosen index through
 * activity.selectedPosition.
 */
package com.rp.repai;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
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

class GuShiListClickListener implements View.OnClickListener {

    final GuShiListActivity activity;
    /**
     * The story acted on; the share and report listeners read it through this listener after the
     * click has returned.
     */
    GuShi item;

    @SuppressLint("NewApi")
    @Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.share_to_qqzone_button:
			Bundle b = new Bundle();

			b.putInt("req_type", 1);
			// The title is the message cut to at most its first 30 characters: a 45-character
			// message keeps characters 0 to 29, and a 12-character one stays whole.
			b.putString("title", item.getMessage()
					.substring(0, item.getMessage().length() <= 30 ? item.getMessage().length() : 30));// 标题
			b.putString("targetUrl", item.getTargetUrl());
			// Uses the first photo's URL and falls back to the first product's when there are no
			// photos, so the story needs at least one photo or one product here.
			b.putString("imageUrl", item.getPhotos().size() == 0 ? ((ProductImage) item.getProducts().get(0)).getPicUrl() : ((ImageInfo) item.getPhotos().get(0)).getPicUrl());// 图片
			b.putString("appName", "回到热拍");
			MyApplication.getTencent(activity).shareToQQ(activity, b,
					new ShareListener(activity));
			break;
		case R.id.share_to_sina_button:
			ImageLoader.getInstance().loadImage(
					item.getPhotos().size() == 0 ? ((ProductImage) item.getProducts().get(0)).getPicUrl()
							: ((ImageInfo) item.getPhotos().get(0)).getPicUrl(),
					(new WeiboShareImageListener(this)));
			break;
		// This button loads the same image into a WeChat chat-session share.
		case R.id.share_to_qqweibo_button:
			ImageLoader.getInstance().loadImage(
					item.getPhotos().size() == 0 ? ((ProductImage) item.getProducts().get(0)).getPicUrl()
							: ((ImageInfo) item.getPhotos().get(0)).getPicUrl(),
					(new WeChatSessionShareListener(this)));

			break;
		// This button loads the same image into a WeChat timeline share.
		case R.id.share_to_weibo_button:
			ImageLoader.getInstance().loadImage(
					item.getPhotos().size() == 0 ? ((ProductImage) item.getProducts().get(0)).getPicUrl()
							: ((ImageInfo) item.getPhotos().get(0)).getPicUrl(),
					(new WeChatTimelineShareListener(this)));
			break;
		case R.id.report_top:
			ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE); 
			 // Copies the first product's URL, or the story's own link when it has no product.
			 cmb.setText(item.getProducts().size() == 0 ? item.getTargetUrl() : ((ProductImage) item.getProducts().get(0)).getItemUrl());
			 Toast.makeText(activity, "链接复制成功~！", Toast.LENGTH_LONG).show();
			break;
		case R.id.push_order_button:
			
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("请选择举报原因");
			final String []options = {"很黄很暴力","盗用我的图","这个是流氓"};
			// Runs parallel to options: the index picked in the dialog selects the string sent
			// with the report.
			final String []values = {"0","0","1"};
			builder.setSingleChoiceItems(options,PreferenceStore.instance.getSex(activity)-1, new ReportReasonSelectListener(this));
			builder.setPositiveButton("确定", new ReportConfirmListener(this,values));
			builder.setNegativeButton("取消", new ReportCancelListener(this));
			builder.show();
			break;
		case R.id.change_gushi_button:
			// Requests deletion of the story, with its id and the current access token filled into
			// the delete URL.
			new ActionRequestTask(activity, ActionType.DELGUSHI).execute(new String[] {String.format(
					ApiConfig.storyPersonDeleteUrl, item.getStoryId(),ApiConfig.accessToken) });
			break;
		default:
			break;
		}
		// Runs after every case, unmatched ids included, so any click on the menu closes it.
		if (activity.popupWindow.isShowing()) {
			activity.popupWindow.dismiss();
		}
	}
    
    public GuShiListClickListener(GuShiListActivity guShiListActivity,
			GuShi guShi) {
    	this.activity = guShiListActivity;
    	item = guShi;
	}

}
