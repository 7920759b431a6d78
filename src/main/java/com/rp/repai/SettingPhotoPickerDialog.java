/*
 * Wires the three buttons of the shared image picker dialog for the settings screen. The
 * take-photo and cancel buttons get listener objects bound to the activity and this dialog. The
 * pick button closes the dialog and opens the image gallery for a result.
 */
package com.rp.repai;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.rp.repai.view.userimage.ImagePickerDialog;

/**
 * 设置页换头像：拍照（请求 6）、从相册选择（请求 5）、取消。结果由 SettingActivity.onActivityResult 接收。
 */
class SettingPhotoPickerDialog extends ImagePickerDialog {

	SettingPhotoPickerDialog(Context context, final SettingActivity activity) {
		super(context);
		takePhotoView.setOnClickListener(new CameraClickListener(activity, this));
		pickPhotoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is closed before the gallery starts, so it is gone when the settings
				// screen comes back.
				dismiss();
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				// The request code 5 is what tells onActivityResult that the result is a picked
				// image rather than a photo.
				activity.startActivityForResult(intent, 5);
			}
		});
		cancelView.setOnClickListener(new DialogDismissClickListener(activity, this));
	}
}
