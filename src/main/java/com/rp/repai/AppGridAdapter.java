/*
 * Fills ReBiActivity's picture grid. Each cell shows the picture URL of the matching AppItem in
 * the activity's dataList. The shared ImageLoader loads that picture into a recycled ImageView
 * held by an AppViewHolder.
 */
package com.rp.repai;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rp.repai.model.AppItem;
import com.rp.repai.utils.ScreenUtils;

class AppGridAdapter extends BaseAdapter {
    private final ReBiActivity activity;

    AppGridAdapter(ReBiActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppViewHolder holder = null;
        if (convertView == null) {
            holder = new AppViewHolder(this);
            convertView = View.inflate(activity, R.layout.rebi_item1, null);
            holder.image = (ImageView) convertView.findViewById(R.id.id_grid_pic);
            ViewGroup.LayoutParams params = holder.image.getLayoutParams();
            // The height keeps the image at a width-to-height ratio of about 1.85 for half the
            // screen width less 15dp. For example, width 1080 and density 3 give (540 − 45) / 1.85
            // ≈ 267.6, which the int cast cuts to 267 px.
            params.height = (int) ((ScreenUtils.screenWidth / 2 - 15.0F * ScreenUtils.screenDensity) / 1.85);
            holder.image.setLayoutParams(params);
            convertView.setTag(holder);
        } else {
            holder = (AppViewHolder) convertView.getTag();
        }
        // This runs for reused views too, so a recycled cell gets the picture of its new position.
        String url = ((AppItem) activity.dataList.get(position)).getPicUrl();
        ImageLoader.getInstance().displayImage(url, holder.image);
        return convertView;
    }
}
