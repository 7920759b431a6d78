/*
 * Drives the story composer and its pickers under Robolectric. A ContentProvider registered under
 * the media authority and real PNG files make up the phone's gallery. Activities are built one
 * after another from the intents the previous screen started, and their answers return through
 * receiveResult or a new intent on the composer's controller. Published data is checked by
 * requesting the backend over HTTP. albums and login must run before the activities that read them
 * are built, and waitFor idles the main looper so that work posted from background tasks
 * completes.
 */
package com.rp.repai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.rp.repai.model.ImageItem;
import com.rp.repai.model.ProductImage;
import com.rp.repai.utils.ActionType;
import com.rp.repai.utils.ApiConfig;
import com.rp.repai.utils.HttpUtils;
import com.rp.repai.utils.ImageHelper;
import com.rp.repai.utils.PreferenceStore;

import backend.ShopTestRunner;

/** Adding a story, the photo and product pickers, the image pager; against the backend replacement. */
@RunWith(ShopTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class AddStoryTest {

	/** The phone's MediaStore: the rows of `images` for the pictures, none for the thumbnails. */
	public static class MediaProvider extends ContentProvider {
		/**
		 * Static, because Robolectric creates the provider instance itself. albums() clears and
		 * refills the list for every test that needs pictures.
		 */
		static final List<ContentValues> images = new ArrayList<ContentValues>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// The cursor's columns are exactly the requested projection, and each value is looked
			// up by column name, so a column a row lacks comes back as null.
			MatrixCursor cursor = new MatrixCursor(projection);
			// Any URI whose path contains "thumbnails" gets an empty cursor, so no thumbnail is
			// ever found.
			for (ContentValues row : uri.getPath().contains("thumbnails") ? new ArrayList<ContentValues>() : images) {
				Object[] values = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) {
					values[i] = row.get(projection[i]);
				}
				cursor.addRow(values);
			}
			return cursor;
		}

		/** MediaStore.scanFile, which a camera request with a file:// output goes through: not known here. */
		@Override public Bundle call(String method, String arg, Bundle extras) { return new Bundle(); }
		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	/** Two albums on the phone: Camera (2 pictures) and WeiXin (1), their files written. */
	private static void albums() throws Exception {
		// Registered under the "media" authority, so MediaStore URIs resolve to this provider.
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		// Cleared because the list is static and several tests call albums().
		MediaProvider.images.clear();
		// Each row is id, path under external storage, bucket id and bucket name. The first two
		// share bucket 10 and form one album of two pictures.
		String[][] rows = { { "1", "DCIM/a.png", "10", "Camera" }, { "2", "DCIM/b.png", "10", "Camera" }, { "3", "WeiXin/c.png", "20", "WeiXin" } };
		for (String[] r : rows) {
			File file = new File(Environment.getExternalStorageDirectory(), r[1]);
			// A real image file is written for each row, so anything that decodes the path finds a
			// picture.
			png(file);
			ContentValues row = new ContentValues();
			row.put("_id", r[0]);
			row.put("_data", file.getPath());
			row.put("bucket_id", r[2]);
			row.put("bucket_display_name", r[3]);
			MediaProvider.images.add(row);
		}
		// The helper keeps the albums it read for an earlier test of this JVM.
		ImageHelper.getInstance().init(RuntimeEnvironment.getApplication());
		ImageHelper.getInstance().getImageList(true);
	}

	private static void png(File file) throws Exception {
		file.getParentFile().mkdirs();
		// A blank 60 by 40 RGB PNG. mkdirs first, because folders such as DCIM may not exist yet.
		ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", file);
	}

	private static void login(String token) {
		// The token goes into both the preference store and the static field. The tests' own HTTP
		// requests later pass ApiConfig.accessToken directly.
		PreferenceStore.instance.setAccessToken(RuntimeEnvironment.getApplication(), token);
		ApiConfig.accessToken = token;
	}

	/** Runs the main looper until the condition holds (background tasks and image loads post to it). */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// A 10-second wall-clock deadline; fail throws, which ends the loop.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			// Runs whatever background tasks have posted to the main thread so far. The short
			// sleep then gives those threads time to progress.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	private static void tapCell(GridView grid, int position) {
		// Taps a freshly made cell view rather than a laid-out child, so any position works even
		// when the grid has not laid it out. The position doubles as the id.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	/** A tap on one view of a grid cell, as AlbumImageAdapter and SPImageGridAdapter bind it. */
	private static void tapInCell(GridView grid, int position, int viewId) {
		// Works only because the adapter attaches the click listener inside getView, so the fresh
		// view carries it.
		grid.getAdapter().getView(position, null, grid).findViewById(viewId).performClick();
	}

	/** The add-story screen's camera tile, then one button of the "add image" dialog. */
	private static IntentForResult addImage(AddGuShiActivity add, int button) {
		// The camera tile is always the last adapter cell, so it sits at getCount() - 1.
		tapCell(add.gridView, add.imageAdapter.getCount() - 1);
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		// Each call consumes the next for-result intent, so calls must match the order of the
		// requests.
		return shadowOf(add).getNextStartedActivityForResult();
	}

	private static SPImageGridActivity productPicker(int count) throws InterruptedException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SPImageGridActivity.class).putExtra("count", count);
		SPImageGridActivity picker = Robolectric.buildActivity(SPImageGridActivity.class, intent).setup().get();
		// The loading view going away marks the first page of products as shown.
		waitFor(() -> picker.loading.getVisibility() == View.GONE);
		return picker;
	}

	@Test
	public void aStoryWithCameraAlbumPhotosAndProductsIsPublishedAndListed() throws Exception {
		// The seeded user of this token is 20001, as checked against the published story's rp_uid
		// below.
		login("seedtoken20001");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		albums();
		ActivityController<AddGuShiActivity> controller = Robolectric.buildActivity(AddGuShiActivity.class).setup();
		AddGuShiActivity add = controller.get();
		add.messageEdit.setText("海边的新裙子，配上新帽子");
		assertEquals("88", add.remainingCountView.getText().toString());

		// camera: the capture is written where the request says
		IntentForResult capture = addImage(add, R.id.add_image_camera);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		// The capture file is written where the composer expects it before the result arrives; the
		// result intent carries no data, so the file is all the composer has.
		png(new File(ApiConfig.userImagesDir, AddGuShiActivity.photoFileName));
		shadowOf(add).receiveResult(capture.intent, Activity.RESULT_OK, null);

		// albums: the Camera album, its second picture, done
		IntentForResult albums = addImage(add, R.id.add_image_album);
		assertEquals(1, albums.intent.getIntExtra("count", -1));
		// The album list is built from the very intent the composer started.
		TestPicActivity albumList = Robolectric.buildActivity(TestPicActivity.class, albums.intent).setup().get();
		tapCell(albumList.gridView, 0);
		ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class, shadowOf(albumList).getNextStartedActivity()).setup().get();
		// Position 1 of the first album is DCIM/b.png.
		tapInCell(grid.gridView, 1, R.id.image);
		grid.submitButton.performClick();
		// The album grid returns to the composer by starting it again, not by a result, so its
		// intent is delivered through newIntent.
		controller.newIntent(shadowOf(grid).getNextStartedActivity());

		// shop products: two of them
		IntentForResult products = addImage(add, R.id.add_image_products);
		assertEquals(8, products.requestCode);
		assertEquals(2, products.intent.getIntExtra("count", -1));
		// A new picker is built here instead of from products.intent, with the same count of 2.
		SPImageGridActivity picker = productPicker(2);
		// Positions 0 and 2 are chosen, so the order and the gap can both be checked later.
		tapInCell(picker.gridView, 0, R.id.item_image);
		tapInCell(picker.gridView, 2, R.id.item_image);
		picker.confirmButton.performClick();
		shadowOf(add).receiveResult(products.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

		// 2 photos, 2 products and the camera tile; a product opens in the pager at its place
		assertEquals(5, add.imageAdapter.getCount());
		// Cells 0 and 1 are the camera and album photos and cells 2 and 3 the products, so cell 3
		// is the second product.
		tapCell(add.gridView, 3);
		Intent pager = shadowOf(add).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
		assertEquals(3, pager.getIntExtra("image_index", 0));
		List<ProductImage> pages = (List<ProductImage>) pager.getSerializableExtra("image_urls");
		// Page 0 is the camera capture and page 1 the album photo picked above.
		assertTrue(pages.get(1).getPicUrl().endsWith("/DCIM/b.png"));
		String thirdIid = ((ProductImage) picker.imageList.get(2)).getId();
		// Page 3 must be the product at picker position 2, which shows that the pager pages follow
		// the cell order.
		assertEquals(thirdIid, pages.get(3).getId());

		add.findViewById(R.id.add_gushi_submit).performClick();
		waitFor(add::isFinishing);
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals(99, progress.getProgress());
		assertFalse(progress.isShowing());
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals(ActionType.DELGUSHI, sent.getSerializableExtra("type"));

		// The first story of the listing is the one just published. Its rp_iids keep the order in
		// which the products were picked.
		JSONObject story = new JSONObject(HttpUtils.httpGet(String.format(ApiConfig.storyTotalUrl, "time", "1", 0, ApiConfig.appoid,
				ApiConfig.accessToken))).getJSONArray("data").getJSONObject(0);
		assertEquals("海边的新裙子，配上新帽子", story.getString("message"));
		assertEquals("20001", story.getString("rp_uid"));
		assertEquals(2, story.getJSONArray("photos").length());
		JSONArray iids = story.getJSONArray("rp_iids");
		assertEquals(((ProductImage) picker.imageList.get(0)).getId(), iids.getJSONObject(0).getString("rp_iid"));
		assertEquals(thirdIid, iids.getJSONObject(1).getString("rp_iid"));
	}

	@Test
	public void theByteLimitHoldsForTypedAndInsertedText() {
		AddGuShiActivity add = Robolectric.buildActivity(AddGuShiActivity.class).setup().get();
		EditText edit = add.messageEdit;
		// 101 characters are set; the filter cuts the text so that only "ab" of the Latin tail
		// stays, and the counter drops to 0.
		edit.setText("一".repeat(99) + "abc");
		assertEquals("0", add.remainingCountView.getText().toString());
		assertEquals("一".repeat(99) + "ab", edit.getText().toString());
		// a part of a longer text (start > 0) is cut from that part
		edit.setText("一".repeat(98));
		// Only the source range 2 to 6 is offered, that is the four characters after "xx". Of
		// those four, the first two fit and are kept.
		edit.getText().replace(98, 98, "xx甲乙丙丁", 2, 6);
		assertEquals("一".repeat(98) + "甲乙", edit.getText().toString());
		assertEquals("0", add.remainingCountView.getText().toString());
	}

	@Test
	public void photosArePickedFromTheAlbumsSelectedAndDeselected() throws Exception {
		albums();
		TestPicActivity albumList = Robolectric.buildActivity(TestPicActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), TestPicActivity.class).putExtra("count", 3)).setup().get();
		// Cell 1 is the second album, with its one picture.
		View weixin = albumList.gridView.getAdapter().getView(1, null, albumList.gridView);
		assertEquals("WeiXin", ((TextView) weixin.findViewById(R.id.bucket_name)).getText().toString());
		assertEquals("(1)", ((TextView) weixin.findViewById(R.id.image_count)).getText().toString());
		tapCell(albumList.gridView, 0);
		Intent opened = shadowOf(albumList).getNextStartedActivity();
		assertEquals(3, opened.getIntExtra("count", 0));

		ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class, opened).setup().get();
		tapInCell(grid.gridView, 0, R.id.image);
		tapInCell(grid.gridView, 1, R.id.image);
		// Select 0, select 1, deselect 0: only b.png stays selected.
		tapInCell(grid.gridView, 0, R.id.image);
		assertEquals("完成(1)", grid.submitButton.getText().toString());
		grid.submitButton.performClick();
		Intent back = shadowOf(grid).getNextStartedActivity();
		assertEquals(AddGuShiActivity.class.getName(), back.getComponent().getClassName());
		// Single-top, so the composer already on the stack receives the list instead of a new copy
		// being started.
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
		assertEquals(1, back.getIntExtra("type", 0));
		List<ImageItem> list = (List<ImageItem>) back.getSerializableExtra("list");
		assertEquals(1, list.size());
		assertTrue(list.get(0).imagePath.endsWith("DCIM/b.png"));
		assertTrue(grid.isFinishing());

		albumList.findViewById(R.id.tabitem_back).performClick();
		assertTrue(albumList.isFinishing());
	}

	@Test
	public void productFiltersReloadTheGridAndDoneReturnsTheSelection() throws Exception {
		login("seedtoken20001");
		SPImageGridActivity picker = productPicker(0);
		assertEquals(12, picker.gridView.getAdapter().getCount());
		((CheckBox) picker.findViewById(R.id.check_filter1)).setChecked(true);
		waitFor(() -> picker.gridView.getAdapter().getCount() != 12);
		JSONArray bought = new JSONObject(HttpUtils.httpGet(String.format(ApiConfig.searchItemsUrl, "1", ApiConfig.appoid,
				ApiConfig.accessToken))).getJSONArray("data");
		assertEquals(bought.length(), picker.gridView.getAdapter().getCount());
		assertEquals(bought.getJSONObject(0).getString("rp_iid"), ((ProductImage) picker.imageList.get(0)).getId());

		tapInCell(picker.gridView, 1, R.id.item_image);
		assertEquals("完成(1)", picker.confirmButton.getText().toString());
		picker.confirmButton.performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		List<ProductImage> list = (List<ProductImage>) shadowOf(picker).getResultIntent().getSerializableExtra("list");
		assertEquals(bought.getJSONObject(1).getString("rp_iid"), list.get(0).getId());

		SPImageGridActivity other = productPicker(0);
		other.findViewById(R.id.photo_back).performClick();
		assertTrue(other.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(other).getResultCode());
	}

	@Test
	public void bothPickersStopAtNineAndTheProductCountStaysWithItsSelection() throws Exception {
		albums();
		// With 8 passed as count, one more pick reaches nine; the album's own image list is
		// passed, so no album list screen is needed.
		Intent photos = new Intent(RuntimeEnvironment.getApplication(), ImageGridActivity.class).putExtra("count", 8)
				.putExtra("imagelist", (Serializable) ImageHelper.getInstance().getImageList(false).get(0).imageList);
		ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class, photos).setup().get();
		tapInCell(grid.gridView, 0, R.id.image);
		// The second tap would make ten and is refused with the limit toast, leaving the count at
		// 1.
		tapInCell(grid.gridView, 1, R.id.image);
		assertEquals("最多选择9张图片", ShadowToast.getTextOfLatestToast());
		assertEquals("完成(1)", grid.submitButton.getText().toString());
		// Deselecting frees the place, and the label counts 0 again.
		tapInCell(grid.gridView, 0, R.id.image);
		assertEquals("完成(0)", grid.submitButton.getText().toString());

		// logged out: "bought" finds nothing, and the grid and its selection stay as they were
		SPImageGridActivity picker = productPicker(8);
		tapInCell(picker.gridView, 0, R.id.item_image);
		// Cleared so that the toast checked next can only come from the second product tap.
		ShadowToast.reset();
		tapInCell(picker.gridView, 1, R.id.item_image);
		assertEquals("最多选择9张图片", ShadowToast.getTextOfLatestToast());
		((CheckBox) picker.findViewById(R.id.check_filter1)).setChecked(true);
		waitFor(() -> picker.loading.getVisibility() == View.GONE);
		// Still one selected after the filter ran.
		assertEquals("完成(1)", picker.confirmButton.getText().toString());
		tapInCell(picker.gridView, 0, R.id.item_image);
		// Tapping position 0 again deselects it, which shows the same item kept its place and its
		// selection state.
		assertEquals("完成(0)", picker.confirmButton.getText().toString());
	}

	@Test
	public void aStoryIsNotSentWithoutTextOrProductAndAFailedUploadKeepsTheScreen() throws Exception {
		// A token the backend refuses, so the upload fails after the local checks pass.
		login("stale-token");
		AddGuShiActivity add = Robolectric.buildActivity(AddGuShiActivity.class).setup().get();
		View submit = add.findViewById(R.id.add_gushi_submit);
		// One character is too short, and this check comes before the product check.
		add.messageEdit.setText("好");
		submit.performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("亲~多赏几个字吧"));
		add.messageEdit.setText("坚果礼盒很新鲜");
		submit.performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("亲~最少放个"));

		// The product goes straight into the selection, skipping the picker.
		add.selection.getProducts().add(new ProductImage("1001", "", "", "", "", ""));
		submit.performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		waitFor(() -> !progress.isShowing());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("登录已过期"));
		// A failed upload closes the progress dialog but leaves the screen open.
		assertFalse(add.isFinishing());

		// the scaled photo cannot be stored (a file stands where its folder goes): the user is told
		File folder = ApiConfig.userImagesDir, aside = new File(folder.getPath() + ".aside");
		folder.getParentFile().mkdirs();
		// The real folder is moved aside and an empty file created under its name, so nothing can
		// be written inside it.
		folder.renameTo(aside);
		assertTrue(folder.createNewFile());
		ImageItem photo = new ImageItem();
		photo.imagePath = folder.getPath();
		add.selection.getPhotos().add(photo);
		submit.performClick();
		Dialog unsent = ShadowDialog.getLatestDialog();
		waitFor(() -> !unsent.isShowing());
		// Restored before the asserts, so a failing assert does not leave the folder broken for
		// later tests.
		folder.delete();
		aside.renameTo(folder);
		assertEquals("发布失败，请重试~！", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		// Still the three stories of the seed data, which the runner restores before each test, so
		// neither attempt stored anything.
		assertEquals(3, new JSONObject(HttpUtils.httpGet(String.format(ApiConfig.storyTotalUrl, "time", "1", 0, ApiConfig.appoid, "")))
				.getJSONArray("data").length());
	}

	@Test
	public void thePagerSwipesShowsLoadedImagesOpensAProductAndClosesOnATap() throws Exception {
		// Empty query values; the first product returned is used for both pages.
		JSONObject product = new JSONObject(HttpUtils.httpGet(String.format(ApiConfig.searchItemsUrl, "", "", ""))).getJSONArray("data")
				.getJSONObject(0);
		ArrayList<ProductImage> pages = new ArrayList<ProductImage>();
		// A page built from a picture URL alone carries no product, so the bottom bar stays hidden
		// on it.
		pages.add(new ProductImage(product.getString("rp_pic_url")));
		pages.add(new ProductImage(product.getString("rp_iid"), product.getString("rp_item_url"), product.getString("rp_pic_url"),
				product.getString("rp_price"), "", product.getString("rp_title")));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePagerActivity.class).putExtra("image_urls", pages);
		ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
		assertEquals("1/2", pager.pageIndicator.getText().toString());
		assertEquals(View.GONE, pager.findViewById(R.id.bottom_bar).getVisibility());
		View page = pager.pager.getChildAt(0);
		// The first page's loading view going away means its image finished loading.
		waitFor(() -> page.findViewById(R.id.loading).getVisibility() == View.GONE);

		pager.pager.setCurrentItem(1);
		assertEquals("2/2", pager.pageIndicator.getText().toString());
		assertEquals(View.VISIBLE, pager.findViewById(R.id.bottom_bar).getVisibility());
		assertEquals(product.getString("rp_title"), ((TextView) pager.findViewById(R.id.item_name)).getText().toString());
		pager.findViewById(R.id.buy_button).performClick();
		Intent web = shadowOf(pager).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(product.getString("rp_item_url"), web.getStringExtra("url"));
		// The buy button opens the product's item URL in the web screen with type 1.
		assertEquals(1, web.getIntExtra("type", 0));

		View image = page.findViewById(R.id.image);
		long t = SystemClock.uptimeMillis();
		float x = image.getWidth() / 2f, y = image.getHeight() / 2f;
		image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// A tap at the image centre, 50 ms from down to up.
		image.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// Advancing the looper clock by one second runs any callback the tap posted with a delay,
		// after which the pager finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(pager.isFinishing());
	}
}
