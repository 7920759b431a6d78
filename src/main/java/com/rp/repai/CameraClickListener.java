/*
 * Dismisses the chooser dialog, then asks a camera app to save a photo into a new timestamped PNG
 * under ApiConfig.userImagesDir, with request code 6. The file name goes into the static
 * SettingActivity.photoFileName, which is shared state naming the file that this request writes.
 * Nothing is started when external storage is not mounted.
 */
package com.rp.repai;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.rp.repai.utils.ApiConfig;

import java.io.File;
import java.util.Date;

class CameraClickListener implements View.OnClickListener {
    final SettingActivity activity;
    private final AlertDialog dialog;

    CameraClickListener(SettingActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismissing comes first, so the dialog closes even when storage is unmounted and no
        // camera starts.
        dialog.dismiss();
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            try {
                SettingActivity.photoFileName = "";
                // The name is the current epoch milliseconds plus ".png", e.g. a time of 1234 ms
                // gives "1234.png".
                SettingActivity.photoFileName = (String.valueOf((new Date()).getTime()) + ".png");
                File dir = ApiConfig.userImagesDir;
                if (!dir.exists()) {
                    // mkdirs also creates missing parent directories, so the camera app has a
                    // folder to write into.
                    dir.mkdirs();
                }
                Intent intent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                Uri fileUri = Uri.fromFile(new File(dir, SettingActivity.photoFileName));
                intent.putExtra(MediaStore.Images.ImageColumns.ORIENTATION, 0);
                // EXTRA_OUTPUT makes the camera write the full image to this file URI.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                activity.startActivityForResult(intent, 6);
            } catch (ActivityNotFoundException e) {
                // no camera app available: ignore
            }
        }
    }
}
