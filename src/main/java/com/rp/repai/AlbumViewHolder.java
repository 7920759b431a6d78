/*
 * Holds the four child views of one album grid cell, so a recycled cell can skip the lookups.
 */
package com.rp.repai;

import android.widget.ImageView;
import android.widget.TextView;

class AlbumViewHolder {
  final AlbumAdapter adapter;
  ImageView image;
  ImageView badge;
  TextView bucketName;
  TextView imageCount;

  AlbumViewHolder(AlbumAdapter albumadapter) {
    super();
    this.adapter = albumadapter;
  }
}
