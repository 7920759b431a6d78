/*
 * Reads the phone's pictures from MediaStore and groups them into albums, keeping the result in a
 * process-wide singleton. init must supply a Context before the first getImageList, because
 * loadBuckets gets its ContentResolver from it. loadBuckets runs two queries: the first maps image
 * ids to thumbnail paths, and the second walks the images newest first and files each one under
 * its bucket id.
 */
package com.rp.repai.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.rp.repai.model.AlbumBucket;
import com.rp.repai.model.ImageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 照片管理工具类：从 MediaStore 读出手机相册，按相册分组。
 */
public class ImageHelper {

	private static ImageHelper instance;

	private Context context;
	private List<AlbumBucket> buckets;

	public static synchronized ImageHelper getInstance() {
		if (instance == null) {
			instance = new ImageHelper();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context;
	}

	/**
	 * The albums, newest picture first in each, in the order their newest pictures come. The list
	 * is read once and kept; refresh reads MediaStore again.
	 */
	public List<AlbumBucket> getImageList(boolean refresh) {
		// refresh builds a new list rather than changing the old one, so a caller still holding
		// the earlier list keeps that snapshot.
		if (buckets == null || refresh) {
			buckets = loadBuckets();
		}
		return buckets;
	}

	private List<AlbumBucket> loadBuckets() {
		ContentResolver resolver = context.getContentResolver();
		Map<String, String> thumbnails = new HashMap<String, String>();
		Cursor cursor = resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA },
				null, null, null);
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					// Keyed by image id; if one image has several thumbnail rows, the last row
					// read wins.
					thumbnails.put(cursor.getString(0), cursor.getString(1));
				}
			} finally {
				cursor.close();
			}
		}

		// The map keeps insertion order, and rows arrive newest first, so each album takes the
		// place of its newest picture. Keying by bucket id keeps two albums with the same display
		// name apart.
		Map<String, AlbumBucket> byId = new LinkedHashMap<String, AlbumBucket>();
		cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
						MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME },
				null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					ImageItem item = new ImageItem();
					item.imagePath = cursor.getString(1);
					// An image with no thumbnail row gets null here.
					item.thumbnailPath = thumbnails.get(cursor.getString(0));
					AlbumBucket bucket = byId.get(cursor.getString(2));
					if (bucket == null) {
						bucket = new AlbumBucket();
						bucket.bucketName = cursor.getString(3);
						byId.put(cursor.getString(2), bucket);
					}
					bucket.imageList.add(item);
					bucket.count++;
				}
			} finally {
				cursor.close();
			}
		}
		// A null cursor from either query just leaves that part empty, so a phone with no pictures
		// yields an empty list.
		return new ArrayList<AlbumBucket>(byId.values());
	}
}
