package com.rp.repai;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rp.repai.model.AlbumBucket;

import java.io.Serializable;

class AlbumItemClickListener implements AdapterView.OnItemClickListener {
  final TestPicActivity activity;

  AlbumItemClickListener(TestPicActivity testpicactivity) {
    super();
    this.activity = testpicactivity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position,
      long id) {
    Intent intent = new Intent(activity, ImageGridActivity.class);
    // position indexes activity.pictures, so that list must be in the adapter's order; the image
    // list must be Serializable or the cast throws.
    intent.putExtra("imagelist", (Serializable) ((AlbumBucket) activity.pictures.get(position)).imageList);
    intent.putExtra("count", activity.getIntent().getIntExtra("count", 0));
    activity.startActivity(intent);
  }
}
