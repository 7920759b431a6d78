/*
 * Runs a camera barcode scanner and shows a dialog for each decoded result. The camera opens
 * through initCamera, either straight from onResume when the preview surface still exists or later
 * from surfaceCreated, and that step creates the CaptureActivityHandler that delivers results to
 * handleDecode. onPause stops the handler, clears it and closes the camera driver, so every resume
 * starts a new handler. The hasSurface and captureHandler fields carry this state between the
 * lifecycle and surface callbacks. The playBeep and vibrate flags, set in onResume, decide how a
 * successful scan is signalled.
 */
package com.rp.repai;

import android.app.AlertDialog;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.widget.TextView;
import android.widget.Toast;

import com.mining.app.zxing.camera.CameraManager;
import com.mining.app.zxing.decoding.CaptureActivityHandler;
import com.mining.app.zxing.decoding.DecodeFormatManager;
import com.mining.app.zxing.decoding.InactivityTimer;
import com.mining.app.zxing.view.ViewfinderView;
import com.rp.repai.utils.lib.app.SwipeBackActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.Vector;

/**
 * 二维码查询类
 * 
 */
public class MipcaActivityCapture extends SwipeBackActivity implements Callback {

	/**
	 * Null whenever the camera is not running: onPause clears it, and initCamera only creates one
	 * after the driver has opened.
	 */
	CaptureActivityHandler captureHandler;
	private ViewfinderView viewfinderView;
	/**
	 * Decides in onResume whether the camera can open at once or must wait for surfaceCreated.
	 */
	private boolean hasSurface;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private boolean vibrate;
	/**
	 * Passed to the beep player in initBeepSound; created once per activity instance.
	 */
	private final OnCompletionListener beepListener = new PlaybackCompletionListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera);
		// Must run before the CameraManager.get() calls in initCamera and onPause.
		CameraManager.init(getApplication());
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);

		TextView scanCloseButton = (TextView) this.findViewById(R.id.scaner_close);
		scanCloseButton.setOnClickListener(new CaptureCloseListener(this));

		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);

	}

	@Override
	protected void onDestroy() {
		// Pairs with the timer created in onCreate, and the beep player with initBeepSound.
		inactivityTimer.shutdown();
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (null != captureHandler) {
			// The decode handler is stopped before the driver closes. Clearing the field makes
			// initCamera build a fresh handler on the next resume.
			captureHandler.quitSynchronously();
			captureHandler = null;
		}
		CameraManager.get().closeDriver();
		MobclickAgent.onPause(this);
	}

	/**
	 * * 处理扫描结果
	 * 
	 * @param result
	 */
	public void handleDecode(com.google.zxing.Result result) {
		// The beep and vibration fire before the text is checked, so an empty result is also
		// signalled before its toast.
		inactivityTimer.onActivity();
		playBeepSoundAndVibrate();
		String resultString = result.getText();
		com.google.zxing.BarcodeFormat resultType = result.getBarcodeFormat();
		if (resultString.equals("")) {
			Toast.makeText(MipcaActivityCapture.this, "Scan failed!", Toast.LENGTH_SHORT).show();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// Checked in this order: one-dimensional formats get copy and cancel, QR codes get
			// open, copy and cancel, and any other format gets copy and cancel under an
			// unknown-code title.
			if (DecodeFormatManager.ONE_D_FORMATS.contains(resultType)) {
				builder.setMessage("扫描结果：" + resultString);
				builder.setTitle("条形码扫描");
				builder.setPositiveButton("复制", new CaptureCopyResultListener(this, resultString));
				builder.setNegativeButton("取消", new CaptureCancelListener(this));
				builder.create().show();
			} else if (DecodeFormatManager.QR_CODE_FORMATS.contains(resultType)) {
				System.out.println("二维码");
				builder.setMessage("确定打开：" + resultString);
				builder.setTitle("二维码扫描");
				builder.setPositiveButton("打开", new CaptureOpenResultListener(this, resultString));
				builder.setNeutralButton("复制", new CaptureCopyOnlyListener(this, resultString));
				builder.setNegativeButton("取消", new CaptureDialogDismissListener(this));
				builder.create().show();
			} else {
				System.out.println("其他");
				builder.setMessage("扫描结果：" + resultString);
				builder.setTitle("未知码扫描");
				builder.setPositiveButton("复制", new CaptureCopyTextListener(this, resultString));
				builder.setNegativeButton("取消", new CaptureCloseDialogListener(this));
				builder.create().show();
			}
		}
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		// If opening the driver throws, the method returns without a handler, so no decoding
		// starts and getHandler keeps returning null.
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		// Keeps a single handler even if this runs from both onResume and surfaceCreated.
		if (captureHandler == null) {
			// Both arguments come from the fields below, which onResume only ever sets to null.
			captureHandler = new CaptureActivityHandler(this, decodeFormats, characterSet);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The camera opens once per surface; a repeated callback for a live surface is ignored.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// With this cleared, the next onResume registers the callback and waits for a new surface.
		hasSurface = false;

	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	/**
	 * Returns null while the camera is closed or failed to open.
	 */
	public Handler getHandler() {
		return captureHandler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	private Vector decodeFormats;
	private String characterSet;

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// A surface that survived the pause lets the camera open now. Otherwise this activity is
		// added as the callback, and surfaceCreated opens it. The push-buffers type is what older
		// Android versions need for a camera preview.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;

		// The beep is allowed only in normal ringer mode. Silent or vibrate mode turns it off,
		// while vibration stays on in every mode.
		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(MipcaActivityCapture.AUDIO_SERVICE);
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;

		// Non-null here only when initCamera succeeded earlier in this call, because onPause
		// always clears the handler.
		if (captureHandler != null) {
			captureHandler.restartPreviewAndDecode();
		}
		MobclickAgent.onResume(this);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	private void initBeepSound() {
		// The player is built once and kept across resumes until onDestroy releases it. If
		// playBeep is false on the first resume, no player exists until a later resume in normal
		// ringer mode.
		if (playBeep && mediaPlayer == null) {
			// Lets the hardware volume keys control the same music stream the beep plays on.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
				// The descriptor is closed once the data source is set. On IOException the field
				// is set to null, so playBeepSoundAndVibrate skips the sound.
				file.close();
				// Plays at one tenth of full volume on both channels.
				mediaPlayer.setVolume(0.10f, 0.10f);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

	private void playBeepSoundAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			// Vibrates for 200 milliseconds.
			vibrator.vibrate(200);
		}
	}
}
