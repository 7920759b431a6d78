package com.rp.repai;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rp.repai.model.ImageInfo;
import com.rp.repai.model.ProductItem2;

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
        // Old and new images take positions 0 to total-1, so the position equal to their total is
        // the trailing add cell.
        if (this.activity.imageAdapter.getOldImages().size() + this.activity.imageAdapter.getNewImages().size() != position) {
            Intent intent = new Intent(activity, ImagePagerActivity.class);
            int oldCount = activity.imageAdapter.getOldImages().size();
            List images = new ArrayList<ProductItem2>();
            // Old images come first, rebuilt as ProductItem2 from their URL; new ones follow at
            // index minus oldCount. With 2 old and 3 new, 0–1 are old and 2–4 are new.
            for (int index = 0; index < activity.imageAdapter.getNewImages().size() + oldCount; index++) {
                if (oldCount > index) {
                    images.add(new ProductItem2(((ImageInfo) activity.imageAdapter.getOldImages().get(index)).getPicUrl()));
                } else {
                    images.add(activity.imageAdapter.getNewImages().get(index - oldCount));
                }
            }

            intent.putExtra("image_urls", ((Serializable) images));
            activity.startActivity(intent);
            return;
        } else {
            // 点击最后一格时添加图片
            activity.addImage();
            return;
        }
    }
}
