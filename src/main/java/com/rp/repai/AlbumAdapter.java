/*
 * Binds a list of AlbumBucket objects to album grid cells. Each cell shows the bucket's name, its
 * count in brackets and a thumbnail of the first image in the bucket, which ImageLoader loads from
 * a local file. Cells are recycled: a view inflated once keeps its looked-up children in an
 * AlbumViewHolder stored in its tag. Getting the bucket behind a clicked position is left to the
 * click listener, because getItem gives nothing back.
 */
package com.rp.repai;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rp.repai.model.AlbumBucket;
import com.rp.repai.model.ImageItem;

import java.util.List;

class AlbumAdapter extends BaseAdapter {
  final TestPicActivity activity;
  final String tag = getClass().getSimpleName();
  Activity context;
  List items;

  public AlbumAdapter(TestPicActivity testpicactivity, Activity act, List list) {
	    super();
	    activity = testpicactivity;
    context = act;
    items = list;
  }

  @Override
  public int getCount() {
    // A null list counts as empty, so the grid shows no cells instead of throwing.
    return items != null ? items.size() : 0;
  }

  @Override
  public Object getItem(int position) {
    // Always null; the click listener reads buckets from activity.pictures instead.
    return null;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View view, ViewGroup group) {
    AlbumViewHolder holder;
    if (view == null) {
      holder = new AlbumViewHolder(this);
      // Only runs when there is no recycled view; the four findViewById lookups below are done
      // once per inflated cell, not once per bind.
      view = View.inflate(context, R.layout.grid_item_album, null);

      holder.image = (ImageView) view.findViewById(R.id.image);
      holder.badge = (ImageView) view.findViewById(R.id.badge);
      holder.bucketName = (TextView) view.findViewById(R.id.bucket_name);
      holder.imageCount = (TextView) view.findViewById(R.id.image_count);

      view.setTag(holder);
    } else {
      holder = (AlbumViewHolder) view.getTag();
    }

    AlbumBucket bucket = (AlbumBucket) items.get(position);
    // For example, a count of 12 shows as "(12)".
    holder.imageCount.setText("("+bucket.count+")");
    holder.bucketName.setText(bucket.bucketName);
    // The badge is hidden on every bind, so a recycled cell never keeps a badge from an earlier
    // bucket.
    holder.badge.setVisibility(View.GONE);

    if (bucket.imageList != null && bucket.imageList.size() > 0) {
      // Only the bucket's first ImageItem is used for the cover.
      String thumbPath = ((ImageItem) bucket.imageList.get(0)).thumbnailPath;
      String imagePath = ((ImageItem) bucket.imageList.get(0)).imagePath;
      holder.image.setTag(imagePath);

      if (TextUtils.isEmpty(thumbPath)) {
        ImageLoader.getInstance().displayImage("file://" + imagePath, holder.image);
      } else {
        ImageLoader.getInstance().displayImage("file://" + thumbPath, holder.image);
      }
    } else {
      // Clearing the bitmap stops a recycled cell from still showing the previous bucket's cover.
      holder.image.setImageBitmap(null);
      Log.e(tag, "no images in bucket " + bucket.bucketName);
    }
    return view;
  }
}
