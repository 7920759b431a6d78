/*
 * Converts each reported count into a percentage of the task's uploadedLength and posts it. For
 * example, 2048 of 4096 gives 50.
 */
package com.rp.repai;

import com.rp.repai.utils.LongCallback;

class UploadProgressListener implements LongCallback {

	final PhotoUploadTask task;

	UploadProgressListener(PhotoUploadTask paramPhotoUploadTask) {
		this.task = paramPhotoUploadTask;
	}

	@Override
	public void onUpdate(long paramLong) {
		this.task.postProgress(Integer.valueOf((int) (100.0F * ((float) paramLong / (float) this.task.uploadedLength))));
	}
}
