/*
 * onCreate decodes the picture in two passes, and onClick routes the save and cancel buttons. save
 * crops on the main thread, then scales and writes the file on a new thread and posts the outcome
 * back through handler. Message 2001 and the result runnable go through that one handler, so they
 * are handled in the order they were sent.
 */
package com.rp.repai;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.rp.repai.utils.BitmapUtils;

import java.io.IOException;

/**
 * 头像裁剪：读入 "path" 指向的图片（按比例缩小），取中间的正方形，保存到头像目录
 * （ApiConfig.userImagesDir），把新文件的路径放在 "path" 里返回 RESULT_OK。取消或返回键得到 RESULT_CANCELED。
 * 保存在后台线程进行；超过半秒时 CropHandler 显示进度圈（2000），保存完毕隐藏（2001）。
 */
public class CropImageActivity extends Activity implements View.OnClickListener {

	/** 头像的最大边长（像素） */
	private static final int AVATAR_SIZE = 300;

	final Handler handler = new CropHandler(this);
	View indicatorView;
	private ImageView imageView;
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop_image);
		imageView = (ImageView) findViewById(R.id.crop_image);
		indicatorView = findViewById(R.id.crop_indicator);
		findViewById(R.id.crop_save).setOnClickListener(this);
		findViewById(R.id.crop_cancel).setOnClickListener(this);

		String path = getIntent().getStringExtra("path");
		if (path != null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the size, so calculateInSampleSize can pick a reduction
			// aimed at 600 x 600 before any pixels are loaded.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			options.inSampleSize = BitmapUtils.calculateInSampleSize(options, AVATAR_SIZE * 2, AVATAR_SIZE * 2);
			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(path, options);
		}
		// Covers both a missing "path" extra and a file that cannot be decoded.
		if (bitmap == null) {
			Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		imageView.setImageBitmap(bitmap);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.crop_save:
			save();
			break;
		case R.id.crop_cancel:
			setResult(RESULT_CANCELED);
			finish();
			break;
		}
	}

	private void save() {
		handler.sendEmptyMessageDelayed(2000, 500);
		// Takes the centre square: an 800 x 600 bitmap gives side 600, taken from x 100, y 0.
		final int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		final Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
				(bitmap.getHeight() - side) / 2, side, side);
		new Thread() {
			@Override
			public void run() {
				String file = null;
				try {
					// Only shrinks: side 600 becomes 300 x 300, while side 250 is saved unscaled.
					Bitmap avatar = side > AVATAR_SIZE ? Bitmap.createScaledBitmap(square, AVATAR_SIZE, AVATAR_SIZE, true) : square;
					file = BitmapUtils.saveBitmapAsPng(avatar, "avatar_" + System.currentTimeMillis());
				} catch (IOException e) {
					e.printStackTrace();
				}
				final String path = file;
				handler.sendEmptyMessage(2001);
				// The toast, setResult and finish run on the main thread through the handler
				// rather than on this worker thread.
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (path == null) {
							Toast.makeText(CropImageActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
							setResult(RESULT_CANCELED);
						} else {
							setResult(RESULT_OK, new Intent().putExtra("path", path));
						}
						finish();
					}
				});
			}
		}.start();
	}
}
