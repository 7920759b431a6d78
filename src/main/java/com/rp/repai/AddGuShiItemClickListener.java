package com.rp.repai;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rp.repai.model.ImageItem;
import com.rp.repai.model.ProductImage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Tapping an image opens the pager on all images. Tapping the cell after the last image adds an
 * image instead.
 */
class AddGuShiItemClickListener implements AdapterView.OnItemClickListener {
    final AddGuShiActivity activity;

    AddGuShiItemClickListener(AddGuShiActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Photos and products take positions 0 to total-1, so the position equal to their total is
        // the trailing add cell.
        if (this.activity.selection.getPhotos().size() + this.activity.selection.getProducts().size() != position) {
            Intent intent = new Intent(activity, ImagePagerActivity.class);
            int photoCount = activity.selection.getPhotos().size();
            List images = new ArrayList<ProductImage>();
            // Photos come first, wrapped as ProductImage from their local file; products follow at
            // index minus photoCount. With 2 photos and 3 products, 0–1 are photos and 2–4 products.
            for (int index = 0; index < activity.selection.getProducts().size() + photoCount; index++) {
                if (photoCount > index) {
                    images.add(new ProductImage("file://" + ((ImageItem) activity.selection.getPhotos().get(index)).imagePath));
                } else {
                    images.add(activity.selection.getProducts().get(index - photoCount));
                }
            }

            intent.putExtra("image_urls", ((Serializable) images));
            intent.putExtra("image_index", position);
            activity.startActivity(intent);
            return;
        } else {
            // 点击最后一格时添加图片
            activity.addImage();
            return;
        }
    }
}
