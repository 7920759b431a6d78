/*
 * Splash screen that lets the user in only when a network is available. onResume checks
 * connectivity, then either schedules the hand-over after two seconds or shows a dialog offering
 * the wireless settings or exit. The starting flag makes the hand-over happen once, because
 * onResume runs again every time the user comes back.
 */
package com.rp.repai;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;

import com.rp.repai.task.NotificationPushTask;
import com.rp.repai.utils.ApiConfig;
import com.rp.repai.utils.HttpUtils;

/**
 * 启动页：检查网络，无网络时提示设置或退出；有网络时停留片刻后进入主界面
 */
public class WelcomeActivity extends Activity {

	/** True once the hand-over to the main screen is under way. */
	private boolean starting;
	private AlertDialog networkDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
	}

	/** Checks the network at start and again on each return, e.g. from the wireless settings. */
	@Override
	protected void onResume() {
		super.onResume();
		// Returning early stops a later resume from posting a second delayed start.
		if (starting) {
			return;
		}
		if (HttpUtils.isNetworkAvailable(this)) {
			starting = true;
			// The Handler is created here on the main thread, so the runnable runs on the main
			// thread after 2000 ms.
			new Handler().postDelayed(new WelcomeStartRunnable(this), 2000);
		} else if (networkDialog == null || !networkDialog.isShowing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("网络状态提示");
			builder.setMessage("当前没有可以使用的网络，请设置网络！");
			builder.setPositiveButton("设置", new WirelessSettingsClickListener(this));
			builder.setNegativeButton("退出", new ExitDialogClickListener(this));
			// The dialog can't be cancelled, so back can't close it; the user must pick settings
			// or exit.
			builder.setCancelable(false);
			networkDialog = builder.create();
			networkDialog.show();
		}
	}

	/**
	 * 拉取推送消息，然后进入主界面（WelcomeDelayRunner 在后台线程把跳转交给 UI 线程）
	 */
	void startNext() {
		new NotificationPushTask(getApplicationContext()).execute(ApiConfig.pushUrl + ApiConfig.appoid);
		new Thread(new WelcomeDelayRunner(this)).start();
	}
}
