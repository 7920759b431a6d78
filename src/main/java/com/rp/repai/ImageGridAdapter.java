/*
 * Supplies the cells of a story's image grid. The story's photos come first, followed by its
 * attached products. Each cell is a square one third of the usable screen width. Photo cells load
 * the thumbnail URL and hide the badge. Product cells load the product picture and show the badge.
 * The same photo-then-product order is rebuilt by ImagePagerClickListener, so a grid position also
 * works as an index into the pager list.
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

class ImageGridAdapter extends BaseAdapter {
    final GuShiListActivity activity;

    GuShi gushi;
    public ImageGridAdapter(GuShiListActivity activity,GuShi gushi)
    {
        this.activity=activity;
        this.gushi=gushi;
    }
    @Override
    public int getCount() {
        // The count covers both photos and products, matching the row count that GuShiListAdapter
        // uses for the grid height.
        return gushi.getPhotos().size()+gushi.getProducts().size();
    }

    @Override
    public Object getItem(int position) {
        return gushi.getPhotos().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        ImageGridViewHolder holder = null;
        if (convertView == null) {
            holder = new ImageGridViewHolder(this);
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.gushi_image_item, null);
            holder.imageView = (ImageView)convertView.findViewById(R.id.photo);
            holder.badgeView = (ImageView)convertView.findViewById(R.id.badge);
            convertView.setTag(holder);
            // The size is set only at inflation, because recycled cells already have it. The
            // formula matches the one GuShiListAdapter uses for its row height.
            int cellSize=(int)((ScreenUtils.screenWidth-20*ScreenUtils.screenDensity)/3);
            ViewGroup.LayoutParams params=holder.imageView.getLayoutParams();
            params.width=cellSize;
            params.height=cellSize;
            holder.imageView.setLayoutParams(params);
        } else {
            holder = (ImageGridViewHolder)convertView.getTag();
        }
         // photos come first, then the attached products (marked with a badge)
         int img=gushi.getPhotos().size();
         // With 2 photos and 3 products, positions 0 and 1 are photos, and positions 2 to 4 map to
         // products 0 to 2 through position minus img.
         if(img>position)
         {
             String thumbUrl=((ImageInfo) gushi.getPhotos().get(position)).getThumbUrl();
             ImageLoader.getInstance().displayImage(thumbUrl,holder.imageView);
             // Badge visibility is set in both branches because a recycled cell may come from the
             // other kind.
             holder.badgeView.setVisibility(View.GONE);
         }
         else
         {
             ProductImage info=(ProductImage) gushi.getProducts().get(position-img);
             ImageLoader.getInstance().displayImage(info.getPicUrl(),holder.imageView);
             holder.badgeView.setVisibility(View.VISIBLE);

         }

        return convertView;
    }
}
