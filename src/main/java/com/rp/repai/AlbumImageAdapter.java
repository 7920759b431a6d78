/*
 * Shows a list of ImageItem as grid cells, each with a local picture and a selected mark. Cells
 * are recycled through the ImageViewHolder stored in each view's tag. Every bind attaches a new
 * ImageItemClickListener that receives this adapter, the position, the item and the holder. A
 * cell's selected look depends only on item.selected.
 */
package com.rp.repai;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rp.repai.model.ImageItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class AlbumImageAdapter extends BaseAdapter {

	/**
	 * The context used to inflate cells.
	 */
	Activity activity;
	/**
	 * Raw list of ImageItem; null counts as zero cells.
	 */
	List items;
	final String tag = getClass().getSimpleName();
	final ImageGridActivity gridActivity;
	/**
	 * Keyed by the position as a string with the Integer position as value, e.g. "3" to 3, so
	 * selecting the same position twice keeps one entry.
	 */
	Map selectedMap = new HashMap();
	/**
	 * Counts the images selected in this grid; it is changed together with selectedMap.
	 */
	int selectedCount = 0;
	public AlbumImageAdapter(ImageGridActivity imageGridActivity, Activity ctx, List items) {
		gridActivity = imageGridActivity;
		activity = ctx;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Always null; callers read items directly by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ImageViewHolder viewHolder;
		// A recycled cell reuses the holder from its tag instead of inflating and looking up views
		// again.
		if (convertView == null) {
			viewHolder = new ImageViewHolder(this);
			convertView = View.inflate(activity, R.layout.uploadedimage_item,
					null);
			viewHolder.image = (ImageView) convertView
					.findViewById(R.id.image);
			viewHolder.check = (ImageView) convertView
					.findViewById(R.id.uploadedimage_item_selected);
			viewHolder.text = (TextView) convertView
					.findViewById(R.id.uploadedimage_item_text);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ImageViewHolder) convertView.getTag();
		}

		// Positions index items directly, and the cast expects every entry to be an ImageItem.
		final ImageItem item = (ImageItem) items.get(position);
		viewHolder.image.setTag(item.imagePath);
		if (TextUtils.isEmpty(item.thumbnailPath)) {
			ImageLoader.getInstance().displayImage("file://" + item.imagePath,
					viewHolder.image);
		} else {
			ImageLoader.getInstance().displayImage(
					"file://" + item.thumbnailPath, viewHolder.image);
		}
		// Both branches set check and text, so a recycled cell never keeps the previous item's
		// look.
		if (item.selected) {
			viewHolder.check.setImageResource(R.drawable.finish);
			viewHolder.text
					.setBackgroundResource(R.drawable.uploadedimage_item_selected);
		} else {
			viewHolder.check.setImageResource(-1);
			viewHolder.text.setBackgroundColor(0);
		}

		// A new listener on each bind, bound to this position, item and holder.
		viewHolder.image.setOnClickListener(new ImageItemClickListener(this, position, item, viewHolder));

		return convertView;
	}

}
