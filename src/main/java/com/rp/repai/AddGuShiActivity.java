/*
 * Gathers a story draft: the message box is limited by ByteLimitInputFilter and watched by
 * GuShiTextWatcher, while photos and products collect in selection, which AddGuShiGridAdapter
 * reads on every redraw. A grid tap goes to AddGuShiItemClickListener, and addImage opens a dialog
 * whose buttons each receive this activity and the dialog. Camera shots (request 6) and product
 * picks (request 8) return through onActivityResult, and album picks return through onNewIntent
 * with type 1. Each of these paths ends in notifyDataSetChanged, so the grid recounts from
 * selection.
 */
package com.rp.repai;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.rp.repai.model.GuShi;
import com.rp.repai.model.ImageItem;
import com.rp.repai.utils.ApiConfig;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布故事：写下文字，拍照或从相册选图，再选几个商品，然后发布。
 */
public class AddGuShiActivity extends Activity {

	// 相机把照片写进 ApiConfig.userImagesDir 下的这个文件（请求码 6）
	static String photoFileName;

	EditText messageEdit;
	TextView remainingCountView;
	GridView gridView;
	AddGuShiGridAdapter imageAdapter;
	// 草稿：photos 是 ImageItem（相机、相册），products 是 ProductImage（商品选择）
	GuShi selection;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_gushi);
		// The draft starts with empty strings, zeros, false and three new empty lists; this
		// activity itself adds only to the photo and product lists.
		selection = new GuShi("", "", "", "", "", "", "", "", "", 0, false, 0,
				new ArrayList(), new ArrayList(), new ArrayList());

		messageEdit = (EditText) findViewById(R.id.add_gushi_message);
		// setFilters replaces every filter on the field, including any length limit set in the
		// layout, so the byte filter is the only one left.
		messageEdit.setFilters(new InputFilter[] { new ByteLimitInputFilter(this) });
		messageEdit.addTextChangedListener(new GuShiTextWatcher(this));
		remainingCountView = (TextView) findViewById(R.id.add_gushi_remaining);

		gridView = (GridView) findViewById(R.id.add_gushi_grid);
		imageAdapter = new AddGuShiGridAdapter(this);
		gridView.setAdapter(imageAdapter);
		gridView.setOnItemClickListener(new AddGuShiItemClickListener(this));

		findViewById(R.id.add_gushi_submit).setOnClickListener(new SubmitClickListener(this));
		findViewById(R.id.add_gushi_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	// 选图来源：拍照、相册、商品、取消
	void addImage() {
		View view = getLayoutInflater().inflate(R.layout.dialog_add_image, null);
		AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
		view.findViewById(R.id.add_image_camera).setOnClickListener(new AddGuShiCameraClickListener(this, dialog));
		view.findViewById(R.id.add_image_album).setOnClickListener(new PicPickClickListener(this, dialog));
		view.findViewById(R.id.add_image_products).setOnClickListener(new AddPhotoDialogClickListener(this, dialog));
		view.findViewById(R.id.add_image_cancel).setOnClickListener(new DialogDismissListener(this, dialog));
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The albums (5) answer through onNewIntent, which clears the picker off the stack.
		if (requestCode == 6 && resultCode == RESULT_OK) {
			ImageItem photo = new ImageItem();
			// photoFileName must still hold the name the camera was given when it was started,
			// since only the name is kept between the launch and this result.
			photo.imagePath = new File(ApiConfig.userImagesDir, photoFileName).getPath();
			selection.getPhotos().add(photo);
		} else if (requestCode == 8 && resultCode == RESULT_OK) {
			// Products are appended after earlier picks; the grid places them after all photos,
			// whatever order they were added in.
			selection.getProducts().addAll((List) data.getSerializableExtra("list"));
		}
		// Runs for every request and result, including cancels, so the grid simply redraws an
		// unchanged draft then.
		imageAdapter.notifyDataSetChanged();
	}

	// ImageGridSubmitListener 选好的相册图片：type 1，list 为 ImageItem
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Any other type leaves the draft and the grid untouched.
		if (intent.getIntExtra("type", 0) == 1) {
			selection.getPhotos().addAll((List) intent.getSerializableExtra("list"));
			imageAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
