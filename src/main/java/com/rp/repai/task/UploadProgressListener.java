/*
 * Turns the owner's byte counts into whole percentages of totalBytes.
 */
package com.rp.repai.task;

import com.rp.repai.utils.LongCallback;

class UploadProgressListener implements LongCallback {
		
		final AvatarUploadTask owner;
		
		UploadProgressListener(AvatarUploadTask avatarUploadTask){
			owner = avatarUploadTask;
		}
		
	    /**
	     * 
	     * @param transferred The number of bytes transferred so far
	     */
		@Override
		public void onUpdate(long transferred) {
			// For example, 512 of 2048 bytes gives 0.25 × 100 = 25.
			owner.publishUploadProgress(new Integer[]{(int) (((float)transferred / owner.totalBytes) * 100)});			
		}
	}
