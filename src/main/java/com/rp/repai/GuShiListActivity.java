/*
 * Shows a paged, pull-to-refresh list of GuShi items and a per-item action and share menu.
 * onCreate registers a broadcast receiver and then calls initViews, which starts the first
 * GuShiLoadTask. Later pulls reuse the single loadTask field, so only one load runs at a time. The
 * page field is shared state: buildRequestUrl turns it into the request offset, pull-down resets
 * it and pull-up advances it. onResume rebuilds the Weibo share API each time, and Weibo replies
 * come back through onNewIntent into onResponse.
 */
package com.rp.repai;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.rp.repai.model.GuShi;
import com.rp.repai.utils.ApiConfig;
import com.rp.repai.utils.WeiboTokenStore;
import com.rp.repai.utils.PreferenceStore;
import com.rp.repai.view.Mode;
import com.rp.repai.view.PullToRefreshBase;
import com.rp.repai.view.PullToRefreshListView;
import com.rp.repai.view.PullToRefreshListener;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class GuShiListActivity extends Activity
implements PullToRefreshListener,
com.sina.weibo.sdk.api.share.IWeiboHandler.Response
{

ImageView backToTopButton;
private ImageView avatarView, menuButton;
GuShiListAdapter adapter;
List items = null;
PullToRefreshListView listView = null;
ProgressBar loadingBar;
/**
 * Holds the latest load; both pull handlers check its status before starting another.
 */
GuShiLoadTask loadTask = null;
private int pageOffset = 0;
/**
 * Zero-based page index; each page is 20 items, so buildRequestUrl sends page*20 as the offset.
 */
int page = 0;
PopupWindow popupWindow;
DisplayImageOptions imageOptions = null;
/**
 * Recreated in every onResume and read by onNewIntent.
 */
com.sina.weibo.sdk.api.share.IWeiboShareAPI weiboApi = null;
/**
 * Only set when the Weibo app is not installed, from the stored Weibo session.
 */
StatusesAPI weiboClient = null;
int selectedPosition = 0;
GuShiUpdateReceiver updateReceiver = null;

@Override
public void onResponse(com.sina.weibo.sdk.api.share.BaseResponse paramBaseResponse) {

	// errCode 0, 1 and 2 map to the success, canceled and failed toasts. Any other code shows
	// nothing, and only the failed case appends the SDK's errMsg.
	switch(paramBaseResponse.errCode){
	
	case 0:
		Toast.makeText(this, R.string.weibosdk_demo_toast_share_success, Toast.LENGTH_LONG).show();
	break;
	case 1:
		Toast.makeText(this, R.string.weibosdk_demo_toast_share_canceled, Toast.LENGTH_LONG).show();
	break;
	case 2:
		Toast.makeText(this, getString(R.string.weibosdk_demo_toast_share_failed) + "Error Message: " + paramBaseResponse.errMsg, Toast.LENGTH_LONG).show();
	break;
	
	}
	

}
/**
 * Fills the storyTotalUrl format with the fixed arguments "time" and "1", the item offset, the app
 * id and the access token; for page 3 the offset is 60.
 */
final String buildRequestUrl(){
	
	String url = String.format(ApiConfig.storyTotalUrl,
			"time", "1", page*20,
			ApiConfig.appoid, ApiConfig.accessToken);
	return url;
	
}
void showPopupMenu(GuShi item)
{
		GuShi currentItem = item;
		TextView option2, option3, option4, option5, option6, option7, option8;
		ImageView option1;
		// A new popup is built on every call, replacing the one held in popupWindow.
		popupWindow = new PopupWindow(this);
		LinearLayout layout = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.popup_menu, null);

		option1 = (ImageView) layout.findViewById(R.id.cancel_button);
		option2 = (TextView) layout.findViewById(R.id.change_gushi_button);
		option3 = (TextView) layout.findViewById(R.id.share_to_weibo_button);
		option4 = (TextView) layout.findViewById(R.id.push_order_button);
		
		option5 = (TextView) layout.findViewById(R.id.report_top);
		option6 = (TextView) layout.findViewById(R.id.share_to_sina_button);
		option7 = (TextView) layout.findViewById(R.id.share_to_qqweibo_button);
		option8 = (TextView) layout.findViewById(R.id.share_to_qqzone_button);
	
		// Each option gets its own listener, all bound to the same item.
		option1.setOnClickListener(new GuShiListClickListener(this, item));
		option2.setOnClickListener(new GuShiListClickListener(this, item));
		option4.setOnClickListener(new GuShiListClickListener(this, item));
		option3.setOnClickListener(new GuShiListClickListener(this, item));
		option5.setOnClickListener(new GuShiListClickListener(this, item));
		option6.setOnClickListener(new GuShiListClickListener(this, item));
		option7.setOnClickListener(new GuShiListClickListener(this, item));
		option8.setOnClickListener(new GuShiListClickListener(this, item));
		// Owner check: when the item's user id equals the stored uid, the change option shows and
		// the push-order option hides; for any other user it is the other way round.
		if(currentItem.getUserId().equals(PreferenceStore.instance.getUid(this))){
			option2.setVisibility(View.VISIBLE);
			option4.setVisibility(View.GONE);
		}else{
			option2.setVisibility(View.GONE);
			option4.setVisibility(View.VISIBLE);
		}


		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setContentView(layout);

		// Full screen width, with the height taken from the menu content.
		popupWindow.setWidth(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setAnimationStyle(R.style.PopupBottomAnimation);
		// avatarView only supplies the window token; the menu sits at the bottom of the screen,
		// centered horizontally.
		popupWindow.showAtLocation(avatarView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		popupWindow.update();
	
}
private void initViews(){
	loadingBar = (ProgressBar) findViewById(R.id.loading_bar);
	listView = (PullToRefreshListView)findViewById(R.id.love_list);
	// The adapter exists before the first load starts on the next lines.
	adapter = new GuShiListAdapter(this);
	loadTask = new GuShiLoadTask(this);
	// The first request goes out with page 0, before the list and its listeners are configured
	// below.
	loadTask.execute(new String[]{buildRequestUrl()});
	backToTopButton = (ImageView) findViewById(R.id.back_top_btn);
	avatarView = (ImageView) findViewById(R.id.user_avatar);
	backToTopButton.setOnClickListener(new GuShiScrollTopClickListener(this));
	menuButton = (ImageView) findViewById(R.id.menu_btn);
	menuButton.setOnClickListener(new AddGuShiClickListener(this));

	// BOTH enables pull-down and pull-up, which reach onPullDownToRefresh and onPullUpToRefresh
	// through the listener set two lines below.
	listView.setMode(Mode.BOTH);
	listView.setAdapter(adapter);
	listView.setOnRefreshListener(this);
	listView.setOnScrollListener(new GuShiScrollListener(this));

	avatarView.setOnClickListener(new OpenMyLoveListener(this));
	
	
}
@Override
protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
{
	// Forwards every activity result unchanged to the object returned by MyApplication.getTencent;
	// this activity handles none itself.
	MyApplication.getTencent(this).onActivityResult(paramInt1, paramInt2, paramIntent);
}
@Override
public void onPullDownToRefresh(PullToRefreshBase refreshView) {
	
	// A pull is ignored while a load is still running, so pages never overlap; the null check only
	// matters before initViews has run.
	if(loadTask==null || loadTask.getStatus()==AsyncTask.Status.RUNNING)
		return;
	// Pull-down starts over from the first page.
	page = 0;
	loadTask = new GuShiLoadTask(this);
	loadTask.execute(new String[]{buildRequestUrl()});
	
}

@Override
public void onPullUpToRefresh(PullToRefreshBase refreshView) {
	
	if(loadTask==null || loadTask.getStatus()==AsyncTask.Status.RUNNING)
		return;
	// The page advances before the URL is built, so from page 0 the next request asks for offset
	// 20.
	page++;
	loadTask = new GuShiLoadTask(this);
	loadTask.execute(new String[]{buildRequestUrl()});
		
}

protected void onCreate(Bundle paramBundle)
{
	super.onCreate(paramBundle);
	// A stub icon shows while an image loads, and images are rounded with radius 90.
	this.imageOptions = new DisplayImageOptions.Builder()
	.showStubImage(R.drawable.icon).displayer(new RoundedBitmapDisplayer(90)).build();
	setContentView(R.layout.activity_gu_shi_list);
	updateReceiver = new GuShiUpdateReceiver(this);
	// Listens for "repai_action_order" broadcasts for the life of the activity; it is registered
	// before initViews and released in onDestroy.
	IntentFilter filter = new IntentFilter("repai_action_order");
	registerReceiver(updateReceiver, filter);
	initViews();
	
}
@Override
protected void onDestroy() {
	if(updateReceiver!=null){
		unregisterReceiver(updateReceiver);
	}

	super.onDestroy();
}
@Override
protected void onNewIntent(Intent intent)
{
	super.onNewIntent(intent);
	// Uses the instance made in the latest onResume; replies are only handled when the Weibo app
	// is installed.
	if(weiboApi.isWeiboAppInstalled()){
        // 接收微博客户端请求的数据。
		weiboApi.handleWeiboResponse(intent, this);}
		
}
@Override
protected void onPause()
{
	super.onPause();
	// The analytics session pause is paired with the resume call in onResume.
	MobclickAgent.onPause(this);
}
@Override
protected void onResume()
{
	super.onResume();
	// A fresh share API on each resume, so the check below sees whether the app was installed or
	// removed in the meantime.
	this.weiboApi = com.sina.weibo.sdk.api.share.WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
	
	// With the app present it registers for share callbacks; without it, a StatusesAPI is built
	// from the stored session instead.
	if(this.weiboApi.isWeiboAppInstalled()){this.weiboApi.registerApp();}
	else{this.weiboClient = new StatusesAPI(WeiboTokenStore.loadSession(this));}
	
	// An empty stored image URL means the default icon. Otherwise the image loads with the same
	// radius-90 rounding and falls back to the icon for an empty URI.
	if(PreferenceStore.instance.getUserImage(this).equals("")){
			
			this.avatarView.setImageResource(R.drawable.icon);
	}else{
	
		ImageLoader.getInstance().displayImage(PreferenceStore.instance.getUserImage(this),
			this.avatarView, (new DisplayImageOptions.Builder()).showImageForEmptyUri(R.drawable.icon)
			.displayer(new RoundedBitmapDisplayer(90)).build());
	
	}
	MobclickAgent.onResume(this);
}
}
