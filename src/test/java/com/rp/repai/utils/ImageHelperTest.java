package com.rp.repai.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.rp.repai.model.AlbumBucket;
import com.rp.repai.model.ImageItem;

@RunWith(RobolectricTestRunner.class)
public class ImageHelperTest {

	/** The phone's MediaStore: image rows and thumbnail rows, answered by column name. */
	public static class MediaProvider extends ContentProvider {
		static final List<ContentValues> images = new ArrayList<ContentValues>();
		static final List<ContentValues> thumbnails = new ArrayList<ContentValues>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(projection);
			for (ContentValues row : uri.getPath().contains("thumbnails") ? thumbnails : images) {
				Object[] values = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) {
					values[i] = row.get(projection[i]);
				}
				cursor.addRow(values);
			}
			return cursor;
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	private static void image(String id, String path, String bucketId, String bucketName) {
		ContentValues row = new ContentValues();
		row.put("_id", id);
		row.put("_data", path);
		row.put("bucket_id", bucketId);
		row.put("bucket_display_name", bucketName);
		MediaProvider.images.add(row);
	}

	@Test
	public void albumsGroupThePhotosByBucketWithTheirThumbnailsAndAreKeptUntilRefresh() {
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		image("1", "/sdcard/DCIM/a.jpg", "10", "Camera");
		image("2", "/sdcard/WeiXin/b.jpg", "20", "WeiXin");
		image("3", "/sdcard/DCIM/c.jpg", "10", "Camera");
		ContentValues thumb = new ContentValues();
		thumb.put("image_id", "1");
		thumb.put("_data", "/sdcard/.thumbnails/1.jpg");
		MediaProvider.thumbnails.add(thumb);

		ImageHelper helper = ImageHelper.getInstance();
		helper.init(RuntimeEnvironment.getApplication());
		List<AlbumBucket> albums = helper.getImageList(true);

		assertEquals(2, albums.size());
		AlbumBucket camera = albums.get(0);
		assertEquals("Camera", camera.bucketName);
		assertEquals(2, camera.count);
		ImageItem first = camera.imageList.get(0);
		assertEquals("/sdcard/DCIM/a.jpg", first.imagePath);
		assertEquals("/sdcard/.thumbnails/1.jpg", first.thumbnailPath);
		assertEquals("/sdcard/DCIM/c.jpg", camera.imageList.get(1).imagePath);
		assertNull(camera.imageList.get(1).thumbnailPath);
		assertEquals("WeiXin", albums.get(1).bucketName);
		assertEquals(1, albums.get(1).count);

		image("4", "/sdcard/WeiXin/d.jpg", "20", "WeiXin");
		assertSame(albums, helper.getImageList(false));
		assertEquals(2, helper.getImageList(true).get(1).count);
	}
}
