/*
 * Draws the draft held in activity.selection as square cells: photos first, then products, then
 * one camera tile. It keeps no copy of its own and reads the activity's lists on every call, so
 * the activity only has to change those lists and call notifyDataSetChanged. For example, 2 photos
 * and 1 product give a count of 4: positions 0 and 1 are photos, 2 is product 0 and 3 is the
 * camera tile.
 */
package com.rp.repai;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rp.repai.model.ImageItem;
import com.rp.repai.model.ProductImage;
import com.rp.repai.utils.ScreenUtils;

class AddGuShiGridAdapter extends BaseAdapter {
	final AddGuShiActivity activity;

	/**
	 * Holds the activity only to reach selection and to inflate cells.
	 */
	AddGuShiGridAdapter(AddGuShiActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// Every image and product plus one camera tile, capped at 9 cells. At 9 or more items
		// there is no camera tile.
		if (activity.selection.getPhotos().size() + activity.selection.getProducts().size() < 9) {
			return activity.selection.getPhotos().size() + activity.selection.getProducts().size() + 1;
		} else {
			return 9;
		}
	}

	@Override
	public Object getItem(int position) {
		return activity.selection.getPhotos().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		// Cell side is screen width minus 20dp, split into 4 columns. For example, 720px at
		// density 2 gives 170px.
		int i = (int) ((ScreenUtils.screenWidth - 20.0F
				* ScreenUtils.screenDensity) / 4.0F);
		// A new view is inflated for every position; the passed-in view is not reused.
		AddGuShiViewHolder localImageViewHolder = new AddGuShiViewHolder(this);
		// The same service name as Context.LAYOUT_INFLATER_SERVICE.
		LayoutInflater localLayoutInflater = (LayoutInflater) activity
				.getSystemService("layout_inflater");
		View localView = localLayoutInflater.inflate(
				R.layout.grid_image_item_ver2, null);
		localImageViewHolder.imageView = ((ImageView) localView
				.findViewById(R.id.image_item));
		localImageViewHolder.overlayView = ((ImageView) localView
				.findViewById(R.id.transparent_image_item));
		localView.setTag(localImageViewHolder);
		ViewGroup.LayoutParams localLayoutParams = localImageViewHolder.imageView
				.getLayoutParams();
		// Width and height get the same side, so every cell image is square.
		localLayoutParams.width = i;
		localLayoutParams.height = i;
		localImageViewHolder.imageView.setLayoutParams(localLayoutParams);
		// j is the photo count and separates photo positions from product positions.
		int j = activity.selection.getPhotos().size();
		// The position right after the last item is the camera tile.
		if (activity.selection.getPhotos().size() + activity.selection.getProducts().size() == paramInt) {
			localImageViewHolder.imageView
					.setScaleType(ImageView.ScaleType.FIT_CENTER);
			localImageViewHolder.imageView
					.setImageResource(R.drawable.camera_selector);
			// 8 is View.GONE and 0 is View.VISIBLE.
			localImageViewHolder.overlayView.setVisibility(8);
		} else if (j > paramInt) {
			// Uses the full image path when no thumbnail path is set.
			if (TextUtils.isEmpty(((ImageItem) activity.selection.getPhotos().get(paramInt)).thumbnailPath))
				ImageLoader.getInstance().displayImage("file://"
						+ ((ImageItem) activity.selection.getPhotos().get(paramInt)).imagePath,
						localImageViewHolder.imageView);
			else
				ImageLoader.getInstance().displayImage("file://"
						+ ((ImageItem) activity.selection.getPhotos().get(paramInt)).thumbnailPath,
						localImageViewHolder.imageView);

			localImageViewHolder.overlayView.setVisibility(8);
		} else {
			ImageLoader.getInstance().displayImage(((ProductImage) activity.selection.getProducts().get(paramInt - j)).getPicUrl(),
					localImageViewHolder.imageView);
			// Only product tiles show the overlay.
			localImageViewHolder.overlayView.setVisibility(0);
		}
		return localView;
	}
}
