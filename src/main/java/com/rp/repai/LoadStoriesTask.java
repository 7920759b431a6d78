/*
 * Loads one page of stories in the background for GuShiListFragment. doInBackground hands the URL
 * to parseStories, which fetches JSON and turns each entry of its data array into a GuShi with its
 * photos, products and love entries. onPostExecute then passes the list to showStories on the UI
 * thread. The fragment's pageIndex decides whether the result replaces the list or extends a copy
 * of it, and within this class only showStories writes fragment.stories.
 */
package com.rp.repai;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.rp.repai.model.GuShi;
import com.rp.repai.model.LoveEntry;
import com.rp.repai.model.ImageInfo;
import com.rp.repai.model.ProductImage;
import com.rp.repai.utils.HttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches one page of stories off the UI thread and gives the list to GuShiListFragment.
 */
class LoadStoriesTask extends AsyncTask {
	final GuShiListFragment fragment;

	LoadStoriesTask(GuShiListFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Page 0 builds a new list. Later pages append to a copy of the fragment's current list, so
	 * earlier pages stay in place.
	 */
	protected List parseStories(String... apiUrls) {
		List stories = null;
		// On page 0, stories stays null until a non-empty response arrives, so a failed first load
		// returns null rather than an empty list.
		if (fragment.pageIndex > 0) {
			// A copy: the list the adapter shows changes only on the UI thread.
			stories = fragment.stories == null ? null : new ArrayList(fragment.stories);
		}
		String result = "";
		// Without a network, result stays empty, so the parsing below is skipped and whatever
		// stories holds is returned.
		if (HttpUtils.isNetworkAvailable(fragment.getActivity())) {
			try {
				result = HttpUtils.httpGet(apiUrls[0]);
			} catch (IOException e) {
				Log.e("IOException is : ", e.toString());
				e.printStackTrace();
				// A failed request returns the copied list for later pages, or null on page 0, so
				// showStories keeps the current data.
				return stories;
			}
		}
		System.out.println("parameters:" + apiUrls[0]);

		try {
			if (result != null && !"".equals(result)) {

				// Page 0 only starts a fresh list once there is something to parse; on later pages
				// new entries are appended after the copied ones, in the order the server lists
				// them.
				if (fragment.pageIndex == 0) {
					stories = new ArrayList();
				}
				JSONObject resultObject = new JSONObject(result);
				JSONArray jsonArray = resultObject.optJSONArray("data");

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject storyObject = jsonArray.optJSONObject(i);
					JSONArray photoArray = storyObject
							.optJSONArray("photos");
					JSONArray productArray = storyObject
							.optJSONArray("rp_iids");
					JSONArray loveArray = storyObject.optJSONArray("love");

					if (storyObject != null) {
						List<ImageInfo> photos = new ArrayList<ImageInfo>();
						if (photoArray != null) {
							for (int j = 0; j < photoArray.length(); j++) {
								// getJSONObject throws JSONException for an element that is not an
								// object, which ends parsing of the whole response.
								JSONObject obj = photoArray
										.getJSONObject(j);
								if (obj != null) {
									ImageInfo photo = new ImageInfo(
											obj.optString("pic_url"),
											obj.optString("pic_url_thum"));
									photos.add(photo);
								}
							}
						}
						List<ProductImage> products = new ArrayList<ProductImage>();
						if (productArray != null) {
							for (int j = 0; j < productArray.length(); j++) {
								JSONObject obj = productArray
										.getJSONObject(j);
								if (obj != null) {
									ProductImage product = new ProductImage(
											obj.optString("rp_iid"),
											obj.optString("rp_item_url"),
											obj.optString("rp_pic_url"),
											obj.optString("rp_price"),
											obj.optString("rp_quantity"),
											obj.optString("rp_title"));
									products.add(product);
								}
							}
						}
						List<LoveEntry> loves = new ArrayList<LoveEntry>();
						if (loveArray != null) {
							for (int j = 0; j < loveArray.length(); j++) {
								JSONObject obj = loveArray
										.getJSONObject(j);
								if (obj != null) {
									LoveEntry love = new LoveEntry(
											obj.optString("avatar"),
											obj.optString("nick"),
											obj.optString("appoid"),
											obj.optString("rp_uid"));
									loves.add(love);
								}
							}
						}
						// The opt getters turn missing string fields into empty strings, missing
						// numbers into 0 and a missing love_up into false; publish_time is in
						// seconds and StoryListAdapter multiplies it by 1000.
						GuShi story = new GuShi(
								storyObject.optString("message"),
								storyObject.optString("avatar"),
								storyObject.optString("rp_province"),
								storyObject.optString("rp_city"),
								storyObject.optString("rp_phone"),
								storyObject.optString("rp_nick"),
								storyObject.optString("rp_uid"),
								storyObject.optString("story_id"),
								storyObject.optString("story_url"),
								storyObject.optInt("love_total_up"),
								storyObject.optBoolean("love_up"),
								storyObject.optLong("publish_time"), photos,
								products, loves);
						stories.add(story);
					}
				}// for end
				System.out.println("--> 解析成功");
			}
		} catch (JSONException e) {
			// A parse failure is only logged; stories built before it are still returned and
			// shown.
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return stories;
	}

	protected void showStories(List stories) {
		// Runs on the UI thread after parsing; the progress bar and the list's refresh state are
		// cleared whether or not the load worked.
		fragment.progressBar.setVisibility(View.GONE);
		fragment.listView.onRefreshComplete();
		// Only a non-null list replaces fragment.stories, after which the adapter redraws from it.
		if (stories != null) {
			fragment.shareImageView.setVisibility(View.GONE);
			fragment.stories = stories;
			fragment.adapter.notifyDataSetChanged();
		}
		// Checked against the fragment's list after any replacement, so the share image view also
		// shows when a failed load leaves it null or empty.
		if (fragment.stories == null || fragment.stories.size() <= 0) {
			fragment.shareImageView.setVisibility(View.VISIBLE);
		}
		super.onPostExecute(stories);
	}

	@Override
	protected Object doInBackground(Object... arg0) {
		// Raw AsyncTask passes Object[]; it is copied into a String[] for the varargs parser, and
		// Arrays.copyOf throws ArrayStoreException if any parameter is not a String.
		return parseStories(java.util.Arrays.copyOf(arg0, arg0.length, String[].class));
	}

	@Override
	protected void onPostExecute(Object result) {
		showStories((List) result);
	}

	@Override
	protected void onPreExecute() {
		// Shows the progress bar before the background work starts; showStories hides it again.
		fragment.progressBar.setVisibility(View.VISIBLE);
		super.onPreExecute();
	}

}
