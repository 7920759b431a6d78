/*
 * Feeds one story's picture grid, listing the story's photos first and then its products. Each
 * cell shows a thumbnail through ImageLoader, with the mask shown only over products.
 * StoryItemClickListener builds its pager list in the same order, so grid positions match pager
 * indexes.
 */
package com.rp.repai;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rp.repai.model.GuShi;
import com.rp.repai.model.ImageInfo;
import com.rp.repai.model.ProductImage;
import com.rp.repai.utils.ScreenUtils;

class PhotoGridAdapter extends BaseAdapter {
	GuShi story;
	final GuShiListFragment fragment;

	public PhotoGridAdapter(GuShiListFragment fragment, GuShi story) {
		this.fragment = fragment;
		this.story = story;
	}

	@Override
	public int getCount() {
		// Positions below the photo count are photos; the rest map to products offset by that
		// count.
		return story.getPhotos().size() + story.getProducts().size();
	}

	@Override
	public Object getItem(int position) {
		return story.getPhotos().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhotoViewHolder holder = null;
		if (convertView == null) {
			holder = new PhotoViewHolder(this);
			LayoutInflater inflater = (LayoutInflater) fragment.getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.list_item_story_photo_item,
					null);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.story_photo_item_img);
			holder.maskView = (ImageView) convertView
					.findViewById(R.id.story_photo_item_mask);
			convertView.setTag(holder);
			float screenWidth = ScreenUtils.screenWidth;
			float screenDensity = ScreenUtils.screenDensity;
			// Three square cells share the screen width minus 20dp; on a 1080px screen at density
			// 3 that is (1080 - 60) / 3 = 340px. Size is set only on inflation because recycled
			// cells keep their params.
			int width = (int) ((screenWidth - 20 * screenDensity) / 3f);
			ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
			params.width = width;
			params.height = width;
			holder.imageView.setLayoutParams(params);
		} else {
			holder = (PhotoViewHolder) convertView.getTag();
		}
		int sizeImgs = story.getPhotos().size();
		// Example: 2 photos and 3 products give 5 cells, and position 3 shows products[1] with the
		// mask on.
		if (sizeImgs > position) {
			ImageLoader.getInstance().displayImage(
					((ImageInfo) story.getPhotos().get(position)).getThumbUrl(), holder.imageView);
			holder.maskView.setVisibility(View.GONE);
		} else {
			ImageLoader
					.getInstance()
					.displayImage(
							((ProductImage) story.getProducts().get(position - sizeImgs)).getPicUrl(),
							holder.imageView);
			// The mask is set on every bind because a recycled cell may have shown the other kind.
			holder.maskView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

}
