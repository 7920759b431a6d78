/*
 * Robolectric tests drive SettingActivity through its profile rows and check that each change
 * shows both on screen and on the test server, which userInfo(TOKEN) reads back. The setup logs
 * in, runs a profile sync and waits for the synced nickname to reach PreferenceStore before
 * building the activity, so every test starts from server data. A dialog is reached by clicking
 * its row and then taking the latest dialog Robolectric recorded, so the click must always come
 * before the lookup. The avatar test registers MediaScanner under the media store authority; it
 * answers the camera's scan call and every gallery lookup.
 */
package com.rp.repai;

import static com.rp.repai.UserTestSupport.TOKEN;
import static com.rp.repai.UserTestSupport.imageRes;
import static com.rp.repai.UserTestSupport.logIn;
import static com.rp.repai.UserTestSupport.text;
import static com.rp.repai.UserTestSupport.userInfo;
import static com.rp.repai.UserTestSupport.waitFor;
import static com.rp.repai.UserTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import backend.ShopTestRunner;

import com.rp.repai.task.UserInfoSyncTask;
import com.rp.repai.utils.ApiConfig;
import com.rp.repai.utils.PreferenceStore;
import com.rp.repai.utils.WeiboTokenStore;

/** Settings: profile, nickname, gender, avatar by camera or gallery, Weibo, dial, logout. */
@RunWith(ShopTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class SettingsTest {

	/**
	 * The screen under test, built anew by open before each test.
	 */
	private SettingActivity s;

	/** Logged in with the profile synced, as after a login, then the settings screen opened. */
	@Before
	public void open() throws Exception {
		// The sync task is asynchronous, so the activity is built only once the stored name
		// matches the server's; built earlier, it would show the values from before the sync.
		logIn();
		new UserInfoSyncTask(RuntimeEnvironment.getApplication()).execute(ApiConfig.userInfoUrl + TOKEN);
		waitFor(() -> "小红".equals(PreferenceStore.instance.getName(RuntimeEnvironment.getApplication())));
		s = Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	/**
	 * Clicks a row and returns the newest AlertDialog Robolectric has seen; it relies on the click
	 * showing its dialog at once, or it would return an older dialog or null.
	 */
	private AlertDialog dialogOf(int row) {
		s.findViewById(row).performClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void profileShowsAndNicknameAndGenderChangeOnServerAndScreen() throws Exception {
		// All three values come from the profile synced in open, not from the screen's defaults.
		assertEquals("小红", text(s, R.id.tv_setting_nickname));
		assertEquals("300", text(s, R.id.tv_setting_points));
		assertEquals("男", text(s, R.id.tv_setting_gender));

		AlertDialog name = dialogOf(R.id.rl_setting_nickname);
		((EditText) shadowOf(name).getView()).setText("阿明");
		// OK sends the new name to the server; the label changes only after the reply, hence the
		// wait, and the server and the store are checked after it.
		name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "阿明".equals(text(s, R.id.tv_setting_nickname)));
		assertEquals("阿明", userInfo(TOKEN).getJSONObject("user_info").getString("rp_nick"));
		assertEquals("阿明", PreferenceStore.instance.getName(s));

		AlertDialog gender = dialogOf(R.id.rl_setting_gender);
		// The second item is chosen; the stored sex is 2 afterwards, the value this test expects
		// for that item.
		shadowOf(gender).clickOnItem(1);
		gender.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "女".equals(text(s, R.id.tv_setting_gender)));
		assertEquals("性别修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals(2, PreferenceStore.instance.getSex(s));
	}

	@Test
	public void genderOkWithoutAChoiceKeepsTheCurrentGender() throws Exception {
		// Sex 2 is stored before the dialog opens while the label still shows the synced value; OK
		// with no item clicked still reports success and leaves the label and the store on 2, so
		// the stored value is what gets sent.
		PreferenceStore.instance.setSex(s, 2);
		dialogOf(R.id.rl_setting_gender).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "性别修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("女", text(s, R.id.tv_setting_gender));
		assertEquals(2, PreferenceStore.instance.getSex(s));
	}

	/** The device's media scanner, which Android asks to register the camera's output file (arg): it keeps the file's Uri. */
	public static class MediaScanner extends ContentProvider {
		/**
		 * Ignores the method name and answers any call with a Bundle holding the file Uri of arg
		 * under EXTRA_STREAM.
		 */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			// Returning true lets Robolectric install the provider.
			return true;
		}

		/** It lists no image. */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// An empty cursor with only the DATA column: any content Uri the activity resolves
			// finds no row, which drives the not-found toast at the end of the avatar test.
			return new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void avatarByCameraOrGalleryIsCroppedUploadedAndShown() throws Exception {
		// Storage is set mounted before the click, so the activity sees external storage available
		// when it prepares the camera file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registered under MediaStore.AUTHORITY so the activity's media store calls reach
		// MediaScanner.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		s.findViewById(R.id.rl_setting_avatar).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		withText(picker.getWindow().getDecorView(), "拍照").performClick();
		IntentForResult camera = shadowOf(s).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// Request code 6 is the camera's; the crop uses 7 and the gallery 5, and each result is
		// routed by that code.
		assertEquals(6, camera.requestCode);
		// the camera writes its photo where it was asked to
		File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// The file is written before the result is delivered, because the activity reads it on
		// RESULT_OK; the result intent itself is empty, so the path must come from the activity's
		// own EXTRA_OUTPUT.
		ImageIO.write(new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB), "png", photo);
		shadowOf(s).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
		IntentForResult crop = shadowOf(s).getNextStartedActivityForResult();
		assertEquals(7, crop.requestCode);
		assertEquals(photo.getAbsolutePath(), crop.intent.getStringExtra("path"));

		// The crop intent starts a real CropImageActivity; saving finishes it, which the test
		// waits for, and the result path must lie under userImagesDir.
		CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
		cropper.findViewById(R.id.crop_save).performClick();
		waitFor(cropper::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
		Intent cropped = shadowOf(cropper).getResultIntent();
		assertTrue(cropped.getStringExtra("path").startsWith(ApiConfig.userImagesDir.getAbsolutePath()));
		// Handing the crop result back starts the upload behind a ProgressDialog; once it is
		// dismissed the progress must be 100, the server must have the avatar, and the view and
		// store hold the cropped file.
		shadowOf(s).receiveResult(crop.intent, Activity.RESULT_OK, cropped);
		ProgressDialog upload = (ProgressDialog) ShadowDialog.getLatestDialog();
		waitFor(() -> !upload.isShowing());
		assertEquals(100, upload.getProgress());
		assertTrue(userInfo(TOKEN).getJSONObject("user_avatar").getBoolean("status"));
		assertTrue(((ImageView) s.findViewById(R.id.iv_setting_avatar)).getDrawable() instanceof BitmapDrawable);
		assertEquals(cropped.getStringExtra("path"), PreferenceStore.instance.getUserImage(s));

		s.findViewById(R.id.rl_setting_avatar).performClick();
		withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择").performClick();
		IntentForResult gallery = shadowOf(s).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		assertEquals("image/*", gallery.intent.getType());
		assertEquals(5, gallery.requestCode);
		// A file Uri from the gallery goes straight to the crop with its own path, with no media
		// store lookup.
		shadowOf(s).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		assertEquals(photo.getAbsolutePath(), shadowOf(s).getNextStartedActivityForResult().intent.getStringExtra("path"));

		// a gallery entry that the media store does not list
		s.findViewById(R.id.rl_setting_avatar).performClick();
		withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择").performClick();
		gallery = shadowOf(s).getNextStartedActivityForResult();
		// A content Uri is looked up through MediaScanner.query, which lists nothing, so a toast
		// shows and no crop starts.
		shadowOf(s).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/9")));
		assertEquals("图片没找到", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(s).getNextStartedActivityForResult());
	}

	@Test
	public void theServersAvatarShowsWhenALocalOneIsStoredToo() throws Exception {
		// as after an upload: the server's avatar and the local file are both stored
		PreferenceStore.instance.setUserImage(s, new File(ApiConfig.userImagesDir, "avatar.png").getAbsolutePath());
		// A fresh screen with both a local path and a server avatar stored; the wait passes only
		// once the avatar view stops reporting default_header.
		SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
		waitFor(() -> imageRes(again, R.id.iv_setting_avatar) != R.drawable.default_header);
	}

	@Test
	public void weiboBindsThroughTheStandInAndUnbinds() throws Exception {
		// With no saved session the click attempts sign-in, which here fails with a toast starting
		// "Auth exception".
		s.findViewById(R.id.iv_setting_weibobindt).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Auth exception"));
		// the sign-in answer, as the Weibo app would hand it back
		s.onActivityResult(32973, Activity.RESULT_OK, new Intent().putExtra("access_token", "wb-1").putExtra("expires_in", "3600").putExtra("uid", "7"));
		assertEquals(R.drawable.abby_binded, imageRes(s, R.id.iv_setting_weibobindt));
		assertTrue(WeiboTokenStore.loadSession(s).isSessionValid());

		// With a session the same icon unbinds: success toast, the unbound icon, and a further
		// click tries sign-in again.
		s.findViewById(R.id.iv_setting_weibobindt).performClick();
		assertEquals("注销成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.setting_weibo_bind, imageRes(s, R.id.iv_setting_weibobindt));
		s.findViewById(R.id.iv_setting_weibobindt).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Auth exception"));
	}

	@Test
	public void dialsTheServiceNumber() {
		s.findViewById(R.id.rl_setting_dial).performClick();
		// A plain start, not for result: the dial screen with the number already filled in.
		Intent dial = shadowOf(s).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
	}

	@Test
	public void logoutClearsTheTokenAndTheMeTabShowsLoggedOut() throws Exception {
		// The iv_setting_share view performs logout; the token is cleared in both ApiConfig and
		// the store, the server reports is_login as the string "false", and a new WodeActivity
		// shows its logged-out label.
		s.findViewById(R.id.iv_setting_share).performClick();
		waitFor(s::isFinishing);
		assertEquals("", ApiConfig.accessToken);
		assertEquals("", PreferenceStore.instance.getAccessToken(s));
		assertEquals("false", userInfo(TOKEN).getString("is_login"));
		WodeActivity me = Robolectric.buildActivity(WodeActivity.class).setup().get();
		assertEquals("未登录", text(me, R.id.tv_ming));
	}
}
