/*
 * Opens the image pager when a grid cell is tapped. It rebuilds one list in the grid's order:
 * photos first, then products. The tapped position becomes the starting index, so it points at the
 * same image.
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
import java.util.List;

class ImagePagerClickListener implements AdapterView.OnItemClickListener {
    final GuShiListAdapter adapter;

    private final GuShi gushi;

    ImagePagerClickListener(GuShiListAdapter adapter, GuShi gushi)
    {
        this.gushi=gushi;
        this.adapter=adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
        Intent intent = new Intent(adapter.activity, ImagePagerActivity.class);

        //获取图片
        int img=gushi.getPhotos().size();
        List<ProductImage> list=new ArrayList<ProductImage>();
        // With 2 photos and 3 products, the loop runs 5 times. Indices 0 and 1 wrap photos, and
        // indices 2 to 4 copy products 0 to 2.
        for(int i=0;i<gushi.getProducts().size()+img;i++)
        {
            if(img>i)
            {
                // Photos are wrapped as ProductImage using the full picture URL rather than the
                // thumbnail shown in the grid, so the list has a single element type.
                list.add(new ProductImage(((ImageInfo) gushi.getPhotos().get(i)).getPicUrl()));
            }
            else
            {
                list.add((ProductImage) gushi.getProducts().get(i-img));
            }
        }


        intent.putExtra("image_urls", (Serializable) list);
        intent.putExtra("image_index", position);
        adapter.activity.startActivity(intent);
    }
}
