/*
 * Opens ImagePagerActivity at the tapped cell of a story's picture grid, passing every photo and
 * product as one list.
 */
package com.rp.repai;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rp.repai.model.GuShi;
import com.rp.repai.model.ImageInfo;
import com.rp.repai.model.ProductImage;

import java.io.Serializable;
import java.util.ArrayList;

class StoryItemClickListener implements AdapterView.OnItemClickListener {
	final StoryListAdapter adapter;
	private final GuShi story;

	StoryItemClickListener(StoryListAdapter adapter, GuShi story) {
		this.adapter = adapter;
		this.story = story;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(adapter.activity.getActivity(),
				ImagePagerActivity.class);
		// 先放故事图片，再放商品
		int sizeImgs = story.getPhotos().size();
		ArrayList mUrls = new ArrayList();
		// The order matches PhotoGridAdapter, so the grid position is also the pager index;
		// products are passed as they are.
		for (int i = 0; i < story.getProducts().size() + sizeImgs; i++) {
			if (sizeImgs > i) {
				// Photos are wrapped as ProductImage from their full-size URL, so the pager
				// receives a single item type.
				mUrls.add(new ProductImage(((ImageInfo) story.getPhotos().get(i)).getPicUrl()));
			} else {
				mUrls.add(story.getProducts().get(i - sizeImgs));
			}
		}
		intent.putExtra("image_urls", (Serializable) mUrls);
		// The tapped position indexes this list because both it and the grid count photos plus
		// products.
		intent.putExtra("image_index", position);
		adapter.activity.getActivity().startActivity(intent);
	}
}
