/*
 * Runs the user settings screen, showing the avatar, level badge, points, gender, nickname and
 * Weibo binding state read from PreferenceStore. It lets the user change the nickname and gender
 * through dialogs, bind or unbind Weibo, send feedback, open the dialer and log out with a signed
 * URL. Changing the avatar takes a chain of activity results: request 5 or 6 yields an image path,
 * request 7 returns the cropped path, and that path is uploaded and stored. SettingReceiver
 * listens for the "repai_action_order" broadcast from onCreate until onDestroy.
 */
package com.rp.repai;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.rp.repai.task.AvatarUploadTask;
import com.rp.repai.task.ActionRequestTask;
import com.rp.repai.utils.ActivityTransition;
import com.rp.repai.utils.ApiConfig;
import com.rp.repai.utils.SignUtil;
import com.rp.repai.utils.WeiboTokenStore;
import com.rp.repai.utils.ActionType;
import com.rp.repai.utils.lib.app.SwipeBackActivity;
import com.rp.repai.utils.PreferenceStore;
import com.rp.repai.view.userimage.ImagePickerDialog;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

import java.io.File;

public class SettingActivity extends SwipeBackActivity implements
		View.OnClickListener {

	private RelativeLayout avatarLayout;
	private RelativeLayout nicknameLayout;
	private RelativeLayout genderLayout;
	private RelativeLayout pointsLayout;
	private RelativeLayout dialLayout;
	private RelativeLayout cacheLayout;

	private ImageView avatarView;
	private ImageView avatarBadge;
	private ImageView weiboIcon;
	/**
	 * refreshView shows the unbind drawable here while the Weibo session is valid and the bind
	 * drawable otherwise, so a tap does the opposite of the current state.
	 */
	ImageView weiboBindIcon;
	private ImageView logoutIcon;

	TextView nicknameText, genderText;
	private TextView pointsText;
	private TextView feedbackText;

	private com.sina.weibo.sdk.auth.WeiboAuth weiboAuth;
	/**
	 * Created only when the user taps bind; onActivityResult forwards results to it only once it
	 * is non-null.
	 */
	private com.sina.weibo.sdk.auth.sso.SsoHandler weiboSsoHandler;
	/**
	 * Loaded in onCreate before refreshView, which calls isSessionValid on it, so that order must
	 * hold.
	 */
	com.sina.weibo.sdk.auth.Oauth2AccessToken weiboToken;

	String token;
	int flag;
	int count;
	/** 昵称、性别：请求发出时记下，成功的广播到来时显示并保存 */
	String nickname;
	/**
	 * sexIndex is the stored sex minus one, so stored 1 checks item 0 ("男") and stored 2 checks
	 * item 1 ("女").
	 */
	int sex, sexIndex;

	/**
	 * Read when request 6 returns, to find the image file in userImagesDir; being static, it
	 * belongs to the class, so any instance of this activity in the same process reads the same
	 * name.
	 */
	static String photoFileName = "";

	/**
	 * Registered in onCreate and unregistered in onDestroy; the pairing keeps the receiver from
	 * outliving the activity.
	 */
	SettingReceiver resultReceiver = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		resultReceiver = new SettingReceiver(this);

		IntentFilter filter = new IntentFilter("repai_action_order");
		registerReceiver(resultReceiver, filter);

		// The app key, redirect URL and comma-separated scope list set up here are used by the
		// SsoHandler built when the user taps bind.
		weiboAuth = new WeiboAuth(this, "YOUR_WEIBO_APP_KEY",
				"http://www.shop.example/",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		weiboToken = WeiboTokenStore.loadSession(this);

		avatarLayout = (RelativeLayout) findViewById(R.id.rl_setting_avatar);
		nicknameLayout = (RelativeLayout) findViewById(R.id.rl_setting_nickname);
		genderLayout = (RelativeLayout) findViewById(R.id.rl_setting_gender);
		pointsLayout = (RelativeLayout) findViewById(R.id.rl_setting_points);
		dialLayout = (RelativeLayout) findViewById(R.id.rl_setting_dial);
		cacheLayout = (RelativeLayout) findViewById(R.id.rl_setting_clearcache);
		avatarView = (ImageView) findViewById(R.id.iv_setting_avatar);
		avatarBadge = (ImageView) findViewById(R.id.iv_setting_badge);
		weiboIcon = (ImageView) findViewById(R.id.iv_setting_weibo);
		weiboBindIcon = (ImageView) findViewById(R.id.iv_setting_weibobindt);
		logoutIcon = (ImageView) findViewById(R.id.iv_setting_share);
		nicknameText = (TextView) findViewById(R.id.tv_setting_nickname);
		genderText = (TextView) findViewById(R.id.tv_setting_gender);
		pointsText = (TextView) findViewById(R.id.tv_setting_points);
		feedbackText = (TextView) findViewById(R.id.tv_setting_feedback);

		avatarLayout.setOnClickListener(this);
		nicknameLayout.setOnClickListener(this);
		genderLayout.setOnClickListener(this);
		feedbackText.setOnClickListener(this);
		weiboIcon.setOnClickListener(this);
		weiboBindIcon.setOnClickListener(this);
		logoutIcon.setOnClickListener(this);
		dialLayout.setOnClickListener(this);
		cacheLayout.setOnClickListener(this);

		// Runs only after every view is found and weiboToken is loaded, since it writes to those
		// views and checks the token.
		refreshView();

		findViewById(R.id.iv_back).setOnClickListener(
				new SettingCloseListener(this));
	}

	/**
	 * Fills every profile view from PreferenceStore, so it shows whatever the preferences hold at
	 * the moment it is called.
	 */
	private void refreshView() {

		String avatarPath;
		// The HD image is preferred; the plain image is used only when the HD one is empty, and
		// the default header is shown when both are empty.
		if (PreferenceStore.instance.getUserImageHD(this).equals("")) {
			avatarPath = PreferenceStore.instance.getUserImage(this);
		} else {
			avatarPath = PreferenceStore.instance.getUserImageHD(this);
		}
		if (avatarPath.equals("")) {
			avatarView.setImageResource(R.drawable.default_header);
		} else {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.default_header)
					.displayer(new RoundedBitmapDisplayer(90)).build();
			if (avatarPath.contains(ApiConfig.userImagesDir.getAbsolutePath())) {
				ImageLoader.getInstance().displayImage("file://" + avatarPath,
						avatarView, options);
			} else {
				ImageLoader.getInstance().displayImage(avatarPath, avatarView,
						options);
			}
		}
		// The badge URL is levelIconUrl plus the grade plus ".png"; for grade 3 it ends in
		// "3.png".
		ImageLoader.getInstance().displayImage(
				ApiConfig.levelIconUrl + PreferenceStore.instance.getGrade(this) + ".png",
				avatarBadge);
		pointsText.setText(PreferenceStore.instance.getIntegral(SettingActivity.this) + "");
		// Only a stored sex of 1 shows "男"; every other value, 0 included, shows "女".
		genderText.setText(PreferenceStore.instance.getSex(SettingActivity.this) == 1 ? "男"
				: "女");
		nicknameText.setText(PreferenceStore.instance
				.getName(SettingActivity.this));
		if (weiboToken.isSessionValid()) {
			weiboBindIcon.setImageResource(R.drawable.setting_weibo_unbind);
		} else {
			weiboBindIcon.setImageResource(R.drawable.setting_weibo_bind);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Every result goes to the Weibo handler first, whatever the request code, so a pending
		// SSO login can finish.
		if (weiboSsoHandler != null) {
			weiboSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

		if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				Uri uri = data.getData();
				// A URI with an authority is resolved through MediaStore to a file path; one
				// without an authority is taken as a file URI and its path is used directly.
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					Cursor cursor = this.getContentResolver().query(uri,
							new String[] { MediaStore.Images.Media.DATA }, null,
							null, null);
					// With no cursor, or no row for the image, the user is told and no crop is
					// started.
					if (null == cursor || !cursor.moveToFirst()) {
						if (null != cursor) {
							cursor.close();
						}
						Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
						return;
					}
					String path = cursor.getString(cursor
							.getColumnIndex(MediaStore.Images.Media.DATA));
					cursor.close();

					// Request 7 marks the crop step, and its result is handled by the last branch
					// below.
					Intent intent = new Intent(this, CropImageActivity.class);
					intent.putExtra("path", path);
					this.startActivityForResult(intent, 7);
				} else {
					Intent intent = new Intent(this, CropImageActivity.class);
					intent.putExtra("path", uri.getPath());
					this.startActivityForResult(intent, 7);
				}
			}
		} else if (requestCode == 6 && resultCode == Activity.RESULT_OK) {
			File img = new File(ApiConfig.userImagesDir, photoFileName);
			Intent intent = new Intent(this, CropImageActivity.class);
			intent.putExtra("path", img.getAbsolutePath());
			this.startActivityForResult(intent, 7);
		} else if (requestCode == 7 && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				// The crop activity returns its output path in the "path" extra. Upload starts in
				// the background while the path is saved and shown at once, so the screen does not
				// wait on the network.
				String imagePath = data.getStringExtra("path");
				new AvatarUploadTask(this).execute(imagePath);
				PreferenceStore.instance
						.setUserImage(SettingActivity.this, imagePath);
				// BitmapFactory.decodeFile returns null when the file cannot be decoded.
				Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
				avatarView
						.setImageBitmap(SignUtil.compress(bitmap, 90));
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Each branch is chosen by the id of the view clicked; views not handled here fall to
		// default and do nothing.
		switch (v.getId()) {
		case R.id.rl_setting_nickname:
			AlertDialog.Builder nameDialog = new AlertDialog.Builder(this);
			nameDialog.setTitle("请输入昵称");
			EditText nameEdit = new EditText(this);
			nameEdit.setMaxLines(1);
			// Nicknames are limited to six characters on one line; the confirm listener gets the
			// EditText so it can read the text entered.
			nameEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
			nameEdit.setHint("请输入昵称");
			nameEdit.setText(PreferenceStore.instance.getName(this));
			nameDialog.setView(nameEdit);

			nameDialog.setPositiveButton("确定", new NicknameConfirmListener(
					this, nameEdit));
			nameDialog.setNegativeButton("取消", new DialogCancelListener(this));
			nameDialog.show();
			break;
		case R.id.rl_setting_avatar:
			// Without an access token the login screen opens under request 1000 in place of the
			// image picker.
			if (ApiConfig.accessToken == null
					|| ApiConfig.accessToken.equals("")) {
				Intent loginIntent = new Intent(this, LoginActivity.class);
				ActivityTransition.setTransition(R.anim.activity_slide_right_in,
						R.anim.activity_slide_left_out);
				startActivityForResult(loginIntent, 1000);
			} else {
				ImagePickerDialog dialog = new SettingPhotoPickerDialog(this, this);
				// The title is centred and set at 25 dip; both spans cover the whole of "请选择图片".
				AlignmentSpan.Standard standard = new AlignmentSpan.Standard(
						Layout.Alignment.ALIGN_CENTER);
				AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(25,
						true);
				SpannableStringBuilder ssb = new SpannableStringBuilder();
				ssb.append("请选择图片");
				ssb.setSpan(standard, 0, "请选择图片".length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ssb.setSpan(absoluteSizeSpan, 0, "请选择图片".length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				dialog.setTitle(ssb);
				dialog.show();
			}
			break;
		case R.id.rl_setting_gender:
			AlertDialog.Builder genderDialog = new AlertDialog.Builder(this);
			genderDialog.setTitle("请选择性别");
			// A stored sex of 0 gives index -1, which leaves neither item checked.
			sexIndex = PreferenceStore.instance.getSex(this) - 1;
			genderDialog.setSingleChoiceItems(new String[] { "男", "女" }, sexIndex,
					new SexChoiceListener(this));
			genderDialog.setPositiveButton("确定", new SexConfirmListener(this));
			genderDialog.setNegativeButton("取消",
					new DialogNoOpListener(this));
			genderDialog.show();
			break;
		case R.id.iv_setting_weibobindt:
			// A valid session is logged out with a token freshly loaded from WeiboTokenStore;
			// otherwise a new SsoHandler starts authorization.
			if (weiboToken.isSessionValid()) {
				com.sina.weibo.sdk.openapi.LogoutAPI logoutApi = new com.sina.weibo.sdk.openapi.LogoutAPI(
						WeiboTokenStore.loadSession(this));
				logoutApi.logout(new LogoutCallback(this));
			} else {
				weiboSsoHandler = new com.sina.weibo.sdk.auth.sso.SsoHandler(this, weiboAuth);
				weiboSsoHandler
						.authorize(new WeiboAuthListener(this));
			}
			break;
		case R.id.tv_setting_feedback:
			FeedbackAgent agent = new FeedbackAgent(this);
			agent.startFeedbackActivity();
			break;
		case R.id.rl_setting_dial:
			Intent dialIntent = new Intent();
			dialIntent.setAction("android.intent.action.DIAL");
			dialIntent.setData(Uri.parse("tel:" + "4000000000"));
			startActivity(dialIntent);
			break;
		case R.id.rl_setting_clearcache:
			MyApplication.getTencent(this).init(this, "YOUR_QQ_APP_ID");
			break;
		case R.id.iv_setting_share:
			// 注销
			String signature = SignUtil.sign("RP100003"
					+ ApiConfig.appSecret + ApiConfig.accessToken);
			// e.g. appoid 42 and token t give logoutUrl + "42/access_token/t/token/" + signature.
			String url = ApiConfig.logoutUrl + ApiConfig.appoid
					+ "/access_token/" + ApiConfig.accessToken + "/token/"
					+ signature;

			// The task is tagged OUTLOGIN so its result can be told apart from the other action
			// types.
			ActionRequestTask task = new ActionRequestTask(
					this, ActionType.OUTLOGIN);
			task.execute(url);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy; the null check skips unregistering when no receiver
		// was stored.
		if (resultReceiver != null) {
			unregisterReceiver(resultReceiver);
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The analytics pause and resume calls are paired so that each visible period of this
		// screen is timed.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
