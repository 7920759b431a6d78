/*
 * Shows the user's coin page: a header sized from the screen width, an app grid, the avatar and
 * the coin count. A resume may start a ReBiDataTask for the app list URL, but never while the
 * previous one is running. updateUserInfo refreshes the coin text and avatar from PreferenceStore.
 * Taps on grid items, the avatar and the coin count each go to their own listener class, which
 * holds this activity.
 */
package com.rp.repai;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.rp.repai.utils.PreferenceStore;
import com.rp.repai.utils.ApiConfig;
import com.rp.repai.utils.ScreenUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ReBiActivity extends Activity {

	private RelativeLayout headerLayout;
	ProgressBar loading;
	private GridView gridView;
	private ImageView avatar;
	private TextView pointsText;
	List dataList = new ArrayList();
	AppGridAdapter gridAdapter;
	String userInfoJson;
	private ReBiDataTask userInfoTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotcoin);

		headerLayout = (RelativeLayout) this.findViewById(R.id.hot_header);
		loading = (ProgressBar) this.findViewById(R.id.loading);
		gridView = (GridView) this.findViewById(R.id.grid_view);
		avatar = (ImageView) this.findViewById(R.id.avatar);
		pointsText = (TextView) this.findViewById(R.id.qiandao_tv_coin);

		ViewGroup.LayoutParams params = headerLayout.getLayoutParams();
		// Uses integer arithmetic: on a 1080-pixel width, 1080 * 376 / 640 = 634.5, which
		// truncates to 634.
		params.height = ScreenUtils.screenWidth * 376 / 640;
		headerLayout.setLayoutParams(params);

		gridAdapter = new AppGridAdapter(this);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(new HotCoinItemClickListener(this));

		avatar.setOnClickListener(new SettingsClickListener(this));

		pointsText.setOnClickListener(new CoinDetailClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// With a non-empty token, the list is requested again on every resume.
		if (ApiConfig.accessToken != null
				&& !ApiConfig.accessToken.equals("")) {
			// A new task starts only when none exists yet or the last one is not in the RUNNING
			// state, so two loads never run at once.
			if (userInfoTask == null
					|| userInfoTask.getStatus() != AsyncTask.Status.RUNNING) {
				userInfoTask = new ReBiDataTask(this);
				userInfoTask.execute(String.format(ApiConfig.bankAppListUrl,
						ApiConfig.appoid, ApiConfig.accessToken));
			}
		} else {
			// Without a token, data is fetched only while dataList is still empty; otherwise the
			// spinner is hidden and the loaded items stay.
			if (dataList.size() == 0) {
				if (userInfoTask == null
						|| userInfoTask.getStatus() != AsyncTask.Status.RUNNING) {
					userInfoTask = new ReBiDataTask(this);
					userInfoTask.execute(String.format(ApiConfig.bankAppListUrl,
							ApiConfig.appoid, ApiConfig.accessToken));
				}
			} else {
				loading.setVisibility(View.GONE);
			}
		}
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Reads the coin count and avatar from PreferenceStore on every call. It touches views, so it
	 * must run on the UI thread.
	 */
	final void updateUserInfo() {
		pointsText.setText(PreferenceStore.instance.getCoin(this) + "");
		// 头像
		String avatar = PreferenceStore.instance.getUserImage(this);
		// Falls back to the HD image path when the plain one is empty; if both are empty, the
		// bundled default avatar is shown.
		if (avatar.equals("")) {
			avatar = PreferenceStore.instance.getUserImageHD(this);
		} else {
			avatar = PreferenceStore.instance.getUserImage(this);
		}
		if (avatar.equals("")) {
			this.avatar.setImageResource(R.drawable.touxiang);
		} else {
			// An empty URI shows the default avatar, and the displayer rounds corners with a
			// radius of 90 pixels.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.touxiang)
					.displayer(new RoundedBitmapDisplayer(90)).build();
			// 头像是本地的文件
			if (PreferenceStore.instance.getUserImage(this).contains(
					ApiConfig.userImagesDir.getAbsolutePath())) {
				avatar = "file://" + avatar;
				ImageLoader.getInstance().displayImage(avatar, this.avatar,
						options);
			} else {
				ImageLoader.getInstance().displayImage(avatar, this.avatar,
						options);
			}
		}
	}
}
