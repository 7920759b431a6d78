/*
 * Builds the signed-in user's "my account" screen: it shows the profile, coin and points totals, a
 * level badge and badges for pending order counts, and routes each tapped entry to the matching
 * screen. Most entries first check ApiConfig.accessToken and send the user to LoginActivity when
 * it is null or empty. onResume either resets the views to a logged-out state or starts two
 * background sync tasks, while cached counts and profile fields are read from PreferenceStore.
 * onActivityResult chains gallery or camera results (request 5 or 6) into CropImageActivity
 * (request 7), and then uploads and shows the cropped avatar.
 */
package com.rp.repai;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.rp.repai.model.ProductImage;
import com.rp.repai.task.AvatarUploadTask;
import com.rp.repai.task.UserInfoSyncTask;
import com.rp.repai.utils.ActivityTransition;
import com.rp.repai.utils.ApiConfig;
import com.rp.repai.utils.PreferenceStore;
import com.rp.repai.utils.ScreenUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

public class WodeActivity extends Activity implements View.OnClickListener {
	private TextView nameView = null;
	private TextView pointsView = null;
	private TextView unpaidTabView = null;
	private TextView paidTabView = null;
	private TextView shippedTabView = null;
	private TextView receivedTabView = null;
	private TextView cancelledTabView = null;

	private TextView orderNumView;
	private TextView coinView;
	private TextView cartView;
	private TextView historyView;

	private TextView waitPayBadge = null;
	private TextView waitDeliverBadge = null;
	private TextView waitReceiveBadge = null;

	private ImageView avatarView = null;
	private ImageView levelBadgeView = null;

	private RelativeLayout profileLayout = null;
	private LinearLayout bannerLayout =null;
	private LinearLayout settingLayout = null;

	/**
	 * Kept across resumes so onResume can tell whether the previous sync is still running before
	 * it starts another.
	 */
	private UserInfoSyncTask userInfoTask;

	private OrderCountsTask orderCountsTask;
	
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it receives "repai_action_user"
	 * broadcasts for the whole life of the activity.
	 */
	UserInfoReceiver userReceiver = null;

	private void initViews() {
		nameView = (TextView) findViewById(R.id.tv_ming);
		pointsView = (TextView) findViewById(R.id.tv_jifen);
		
	    unpaidTabView = (TextView) findViewById(R.id.wode_tv_unpaid);
	    paidTabView = (TextView) findViewById(R.id.wode_tv_paid);
	    shippedTabView = (TextView) findViewById(R.id.wode_tv_sent);
	    receivedTabView = (TextView) findViewById(R.id.wode_tv_received);
	    cancelledTabView = (TextView) findViewById(R.id.wode_tv_comment);
	    
	    orderNumView = (TextView) findViewById(R.id.my_order_note);
	    coinView = (TextView) findViewById(R.id.my_money_bitcoin);
	    cartView = (TextView) findViewById(R.id.my_shopping);
	    historyView = (TextView) findViewById(R.id.my_history);
	    
		waitPayBadge = (TextView) findViewById(R.id.wode_tv_unpaid_number);
		waitDeliverBadge = (TextView) findViewById(R.id.wode_tv_paid_number);
		waitReceiveBadge = (TextView) findViewById(R.id.wode_tv_sent_number);

		avatarView = (ImageView) findViewById(R.id.user_avatar);
		levelBadgeView = (ImageView) findViewById(R.id.user_photo); 
		
		profileLayout = (RelativeLayout) findViewById(R.id.profile_info);
		settingLayout = (LinearLayout) findViewById(R.id.my_setting);
		bannerLayout = (LinearLayout) findViewById(R.id.wode_banner_image);
		
		 // Keeps the banner at a 720:396 ratio of the screen width; for example, a width of 1080
		 // gives a height of 1080 * 396 / 720 = 594.
		 int scrWidth = ScreenUtils.screenWidth;
		 int imgHeight =scrWidth * 396 / 720;
		 LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(scrWidth,	imgHeight);
		 bannerLayout.setLayoutParams(lp);
	
		unpaidTabView.setOnClickListener(this);
		paidTabView.setOnClickListener(this);
		shippedTabView.setOnClickListener(this);
		receivedTabView.setOnClickListener(this);
		cancelledTabView.setOnClickListener(this);

		profileLayout.setOnClickListener(this);
		settingLayout.setOnClickListener(this);

		orderNumView.setOnClickListener(this);
		coinView.setOnClickListener(this);
		cartView.setOnClickListener(this);
		historyView.setOnClickListener(this);

		// Seeds the badges from the last stored counts, so they appear before any network sync
		// finishes.
		waitPayCount = PreferenceStore.instance.getWaitPayment(this);
		waitDeliverCount = PreferenceStore.instance.getWaitDelivery(this);
		waitReceiveCount = PreferenceStore.instance.getWaitReceipt(this);
		refreshBadges();
	}

	/**
	 * Opens MyOrderActivity with the given "type" extra, or starts LoginActivity with request code
	 * 1000 when there is no access token.
	 */
	private void openOrders(int type) {
		if (ApiConfig.accessToken == null
				|| ApiConfig.accessToken.equals("")) {
			Intent loginIntent = new Intent(WodeActivity.this, LoginActivity.class);
			ActivityTransition.setTransition(
					R.anim.left_slide_in,R.anim.left_slide_out );
			startActivityForResult(loginIntent, 1000);
			ActivityTransition.setTransition(
					R.anim.left_slide_in,R.anim.left_slide_out );
		} else {
			Intent intent = new Intent(WodeActivity.this,
					MyOrderActivity.class);
			intent.putExtra("type", type);
			startActivity(intent);
			ActivityTransition.setTransition(
					R.anim.left_slide_in,R.anim.left_slide_out );
		}
	}

	/**
	 * Read only by refreshBadges; a count of zero or below hides its badge.
	 */
	int waitPayCount = 0;
	int waitDeliverCount = 0;
	int waitReceiveCount = 0;

	/**
	 * Shows each of the three pending-order badges only when its count is positive. The text pads
	 * the count with one space on each side, so a count of 3 shows as " 3 ".
	 */
	final void refreshBadges() {
		if (waitPayCount > 0) {
			waitPayBadge.setVisibility(View.VISIBLE);
			waitPayBadge.setText("" + " " + waitPayCount + " ");
		} else {
			waitPayBadge.setVisibility(View.GONE);
		}
		if (waitDeliverCount > 0) {
			waitDeliverBadge.setVisibility(View.VISIBLE);
			waitDeliverBadge.setText("" + " " + waitDeliverCount + " "); }
		else {
			waitDeliverBadge.setVisibility(View.GONE);
		}
		if (waitReceiveCount > 0) {
			waitReceiveBadge.setVisibility(View.VISIBLE);
			waitReceiveBadge.setText("" + " " + waitReceiveCount + " "); }
		else {
			waitReceiveBadge.setVisibility(View.GONE);
		}
	}

	/**
	 * Copies the cached profile fields from PreferenceStore into the views. The avatar uses the
	 * normal image URL and falls back to the HD one when that is empty; if both are empty, it uses
	 * the default drawable.
	 */
	final void refreshUserInfo() {
		orderNumView.setText(PreferenceStore.instance.getOrderCount(this)+"笔订单");
		coinView.setText(PreferenceStore.instance.getCoin(this)+"个热拍币");
		nameView.setText(PreferenceStore.instance.getName(this));
		pointsView.setText("我的积分"+PreferenceStore.instance.getIntegral(this)+"");
		String userAvatarUrl = PreferenceStore.instance.getUserImage(this);
		if (userAvatarUrl.equals(""))
			userAvatarUrl = PreferenceStore.instance.getUserImageHD(this);
		if (userAvatarUrl.equals("")) {
			avatarView.setImageResource(R.drawable.ic_default);
		} else {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.ic_default)
			.displayer(new RoundedBitmapDisplayer(90))
			.build();
			if (PreferenceStore.instance.getUserImage(this).contains(ApiConfig.userImagesDir.getAbsolutePath()))
				ImageLoader.getInstance().displayImage("file://" + userAvatarUrl, avatarView, options);
			else ImageLoader.getInstance().displayImage(userAvatarUrl,
					avatarView, options);
		}
		
		// The level icon URL is levelIconUrl followed by the grade and ".png"; for example, grade
		// 3 ends in "3.png".
		ImageLoader.getInstance().displayImage(ApiConfig.levelIconUrl+PreferenceStore.instance.getGrade(this)+".png", levelBadgeView, new DisplayImageOptions.Builder()
		.build());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 5 returns a picked image Uri. A Uri with an authority is resolved to a file path
		// through the MediaStore DATA column, and a Uri without one is used as a plain path.
		// Either way the path goes to CropImageActivity as request 7.
		if (requestCode == 5 && resultCode == RESULT_OK) {
			if (data != null) {
				Uri sendUri = data.getData();
				// fix uri
				if (!TextUtils.isEmpty(sendUri.getAuthority())) {
					Cursor cursor = getContentResolver().query(sendUri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
					// An empty or null cursor means the picked image has no path; the user sees a
					// toast and no crop starts.
					if (null == cursor || !cursor.moveToFirst()) {
						if (null != cursor) {
							cursor.close();
						}
						Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
						return;
					}
					String imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
					cursor.close();
					Intent cropIntent = new Intent(this, CropImageActivity.class);
					cropIntent.putExtra("path", imagePath);
					startActivityForResult(cropIntent, 7);
				}
				// use file direct
				else {
					Intent cropIntent = new Intent(this, CropImageActivity.class);
					cropIntent.putExtra("path", sendUri.getPath());
					startActivityForResult(cropIntent, 7);
				}
			}
		}
		else if(requestCode == 6 && resultCode == RESULT_OK){
						
			File file = new File(ApiConfig.userImagesDir, cameraImageName);
			Intent cropIntent = new Intent(this, CropImageActivity.class);
			cropIntent.putExtra("path", file.getAbsolutePath());
			startActivityForResult(cropIntent, 7);
		 }
		 else if(requestCode == 7 && resultCode == RESULT_OK){
			 if(data  != null){
			     String filename = data.getStringExtra("path");
			   new AvatarUploadTask(this).execute(filename);
			     PreferenceStore.instance.setUserImage(this, filename);
					avatarView.setImageBitmap(BitmapFactory.decodeFile(filename));
				}
			}
	}
	
	/**
	 * Static, so the name used for the camera file outlives this instance; onActivityResult
	 * rebuilds the file path from it.
	 */
	private static String cameraImageName = "";
	@Override
	public void onClick(View view) {
		// Login-gated entries all start LoginActivity with request code 1000 when the token is
		// null or empty; the history entry is the only one opened without that check.
		switch (view.getId()) {
		case R.id.my_history:
			Intent historyIntent = new Intent(WodeActivity.this,
					MyJiLuActivity.class);
			historyIntent.putExtra("title", "浏览历史");
			ActivityTransition.setTransition(
					R.anim.left_slide_in,R.anim.left_slide_out );
			startActivity(historyIntent);
			break;
		case R.id.my_shopping:
			if (ApiConfig.accessToken == null
					|| ApiConfig.accessToken.equals("")) {
				Intent loginIntent = new Intent(WodeActivity.this,
						LoginActivity.class);
				ActivityTransition.setTransition(
						R.anim.left_slide_in,R.anim.left_slide_out );
				startActivityForResult(loginIntent, 1000);
			} else {
				Intent shoppingIntent = new Intent(WodeActivity.this,
						WebViewActivity.class);
				shoppingIntent.putExtra("type",
						1);
				shoppingIntent.putExtra("title", "购物车");
				// The cart page is a WebView whose URL is cartUrlPrefix with the access token
				// appended.
				shoppingIntent
						.putExtra(
								"url",
								ApiConfig.cartUrlPrefix
										+ ApiConfig.accessToken);
				
				ActivityTransition.setTransition(
						R.anim.left_slide_in,R.anim.left_slide_out );
				startActivity(shoppingIntent);
			}
			break;
		case R.id.my_order_note:
			// The order summary line opens the order list with type 99, while the five tabs below
			// pass 0, 3, 4, 5 and 1.
			openOrders(99);
			break;
		case R.id.my_money_bitcoin:
			if (ApiConfig.accessToken == null
					|| ApiConfig.accessToken.equals("")) {
				Intent loginIntent = new Intent(WodeActivity.this,
						LoginActivity.class);
				ActivityTransition.setTransition(
						R.anim.left_slide_in,R.anim.left_slide_out );
				startActivityForResult(loginIntent, 1000);
			} else {
				Intent jifenIntent = new Intent(WodeActivity.this,
						MyJiFenActivity.class);
				jifenIntent.putExtra("title", "热币明细");
				ActivityTransition.setTransition(
						R.anim.left_slide_in,R.anim.left_slide_out );
				startActivity(jifenIntent);
			}
			break;

		case R.id.wode_tv_unpaid:
			openOrders(0);
			break;
		case R.id.wode_tv_paid:
			openOrders(3);
			break;
		case R.id.wode_tv_sent:
			openOrders(4);
			break;
		case R.id.wode_tv_received:
			openOrders(5);
			break;
		case R.id.wode_tv_comment:
			openOrders(1);
			break;
		case R.id.profile_info: 
			if (ApiConfig.accessToken == null
					|| ApiConfig.accessToken.equals("")) {
				Intent loginIntent = new Intent(WodeActivity.this, LoginActivity.class);
				ActivityTransition.setTransition(
						R.anim.left_slide_in,R.anim.left_slide_out );
				startActivityForResult(loginIntent, 1000);
				}else { 
					// Tapping the profile shows the HD avatar full screen as a one-image
					// ProductImage list starting at index 0; nothing happens when no HD URL is
					// stored.
					String userAvatarUrl = PreferenceStore.instance.getUserImageHD(this);
					if (userAvatarUrl.equals("")==false)
					{
						Intent imageIntent = new Intent(this, ImagePagerActivity.class);
						
						ArrayList<ProductImage> images = new ArrayList<ProductImage>();
						images.add(new ProductImage(userAvatarUrl));
						imageIntent.putExtra("image_urls", images);
						imageIntent.putExtra("image_index", 0);
						this.startActivity(imageIntent);
					}
				}
			
			break;
		case R.id.my_setting:
			if (ApiConfig.accessToken == null
					|| ApiConfig.accessToken.equals("")) {
				Intent loginIntent = new Intent(WodeActivity.this,
						LoginActivity.class);
				ActivityTransition.setTransition(
						R.anim.left_slide_in,R.anim.left_slide_out );
				startActivityForResult(loginIntent, 1000);
			} else {
				Intent settingIntent = new Intent(WodeActivity.this,
						SettingActivity.class);
				ActivityTransition.setTransition(
						R.anim.left_slide_in,R.anim.left_slide_out );
				startActivityForResult(settingIntent, 1001);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wode);

		// The receiver is registered before initViews, so broadcasts can arrive as soon as the
		// views exist.
		userReceiver = new UserInfoReceiver(this);
		IntentFilter userFilter = new IntentFilter("repai_action_user");
		registerReceiver(userReceiver, userFilter);

		initViews();
	}

	@Override
	protected void onDestroy() {
		if (userReceiver != null) {
			unregisterReceiver(userReceiver);
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Without a token, the screen shows zero totals, the "not logged in" name, the default
		// avatar and no badges, whatever values are stored.
		if (ApiConfig.accessToken == null
				|| ApiConfig.accessToken.equals("")) {
			orderNumView.setText("0笔订单");
			coinView.setText("0个热拍币");
		    nameView.setText("未登录");
			pointsView.setText("我的积分0");

			avatarView.setImageResource(R.drawable.ic_default);
			waitPayBadge.setVisibility(View.GONE);
			waitDeliverBadge.setVisibility(View.GONE);
			waitReceiveBadge.setVisibility(View.GONE);
		} else {
			// A new task is started only when none exists or the last one is not RUNNING, so
			// repeated resumes do not stack parallel requests. Each run needs a fresh instance,
			// because an AsyncTask can be executed only once.
			if (userInfoTask == null
					|| userInfoTask.getStatus() != AsyncTask.Status.RUNNING) {
				userInfoTask = new UserInfoSyncTask(this);
				userInfoTask.execute(ApiConfig.userInfoUrl
						+ ApiConfig.accessToken);
			}
			
			if (orderCountsTask == null
					|| orderCountsTask.getStatus() != AsyncTask.Status.RUNNING) {
				orderCountsTask = new OrderCountsTask(this);
				orderCountsTask.execute(ApiConfig.accessInfoUrl
						+ ApiConfig.accessToken);
			}
		}

		MobclickAgent.onResume(this);
	}
}
