/*
 * Shows MenuListFragment.products two to a row, with row n binding item 2n on the left and item
 * 2n+1 on the right. Each half shows title, price, struck-through original price, discount, sold
 * count, a source icon picked from the target field, a picture loaded by ImageLoader and an
 * optional coloured tag. Rows are recycled through a ProductViewHolder kept as the view tag, so
 * every bind must set or reset each view it touches.
 */
package com.rp.repai;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rp.repai.model.ProductItem;
import com.rp.repai.utils.ScreenUtils;

class ProductListAdapter extends BaseAdapter {

    final MenuListFragment fragment;

    ProductListAdapter(MenuListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // The row count rounds up: 5 products give 2 + 1 = 3 rows, 4 products give 2, and 0
        // products give 0.
        return (fragment.products.size() % 2) == 0 ? fragment.products.size() / 2
                : fragment.products.size() / 2 + 1;
    }

    @Override
    public Object getItem(int position) {
        return fragment.products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        final ProductViewHolder holder;
        // The layout is inflated and its views looked up only when there is no recycled view to
        // reuse.
        if (convertView == null) {
            convertView = fragment.getActivity().getLayoutInflater()
                    .inflate(R.layout.menu_item, null);
            holder = new ProductViewHolder(this);
            holder.leftItem = (RelativeLayout) convertView.findViewById(R.id.left_item);
            holder.rightItem = (RelativeLayout) convertView.findViewById(R.id.right_item);
            holder.leftPic = (ImageView) convertView
                    .findViewById(R.id.item_image);
            holder.leftIcon = (ImageView) convertView.findViewById(R.id.left_icon_view);
            holder.leftTitle = (TextView) convertView
                    .findViewById(R.id.left_title_view);
            holder.leftPrice = (TextView) convertView.findViewById(R.id.left_price_view);
            holder.leftOldPrice = (TextView) convertView.findViewById(R.id.left_old_price_view);
            holder.leftDiscount = (TextView) convertView.findViewById(R.id.left_discount_view);
            holder.leftTag = (TextView) convertView.findViewById(R.id.left_tag_view);
            holder.leftSold = (TextView) convertView.findViewById(R.id.left_sold_view);
            holder.rightPic = (ImageView) convertView
                    .findViewById(R.id.right_pic_view);
            holder.rightIcon = (ImageView) convertView.findViewById(R.id.right_icon_view);
            holder.rightTitle = (TextView) convertView
                    .findViewById(R.id.right_title_view);
            holder.rightPrice = (TextView) convertView.findViewById(R.id.right_price_view);
            holder.rightOldPrice = (TextView) convertView.findViewById(R.id.right_old_price_view);
            holder.rightDiscount = (TextView) convertView.findViewById(R.id.right_discount_view);
            holder.rightTag = (TextView) convertView.findViewById(R.id.right_tag_view);
            holder.rightSold = (TextView) convertView.findViewById(R.id.right_sold_view);
            ViewGroup.LayoutParams lp = holder.leftPic.getLayoutParams();
            // The height is half of the screen width minus 12 dp. For example, width 720 at
            // density 2 gives (720 - 24) / 2 = 348 px.
            lp.height = (int) (ScreenUtils.screenWidth - 12 * ScreenUtils.screenDensity) / 2;
            holder.leftPic.setLayoutParams(lp);
            // Both pictures receive the same params object, so they share the height.
            holder.rightPic.setLayoutParams(lp);
            convertView.setTag(holder);
        } else {
            holder = (ProductViewHolder) convertView.getTag();
        }

        // position is below getCount, so position * 2 is always a valid index.
        final ProductItem leftProduct = (ProductItem) fragment.products.get(position * 2);
        // A fresh listener is set on every bind, so a recycled row opens the product it now shows.
        holder.leftItem.setOnClickListener(new ProductListClickListener(this, leftProduct));
        holder.leftTitle.setText(leftProduct.getTitle());
        holder.leftPrice.setText("￥" + leftProduct.getPrice());
        // Strike-through is applied on every bind, so the old price is struck through whether the
        // view is new or recycled.
        holder.leftOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.leftOldPrice.setText("￥" + leftProduct.getOriginalPrice());
        holder.leftDiscount.setText(leftProduct.getDiscount() + "折");
        holder.leftSold.setText("已售出" + leftProduct.getSold() + "件");
        // "tmall" and "taobao" pick their icon and show it, and any other target hides the icon.
        if (leftProduct.getTarget().equals("tmall")) {
            holder.leftIcon.setImageResource(R.drawable.source_icon_tmall);
            holder.leftIcon.setVisibility(View.VISIBLE);
        } else if (leftProduct.getTarget().equals("taobao")) {
            holder.leftIcon.setImageResource(R.drawable.source_icon_taobao);
            holder.leftIcon.setVisibility(View.VISIBLE);
        } else {
            holder.leftIcon.setVisibility(View.GONE);
        }
        ImageLoader.getInstance().displayImage(leftProduct.getPicUrl(), holder.leftPic);
        if(!leftProduct.getTagColor().equals("")){
            // tag_color must be at least three comma-separated integers. For example, "255,0,0"
            // gives Color.rgb(255, 0, 0), while a non-numeric part makes Integer.valueOf throw
            // NumberFormatException.
            String[] colorArray = leftProduct.getTagColor().split(",");
            holder.leftTag.setBackgroundColor(Color.rgb(Integer.valueOf(colorArray[0]), Integer.valueOf(colorArray[1]), Integer.valueOf(colorArray[2])));

        } else {
            // no colour: no background, as in the layout, rather than a recycled row's colour
            holder.leftTag.setBackgroundResource(0);
        }
        // The tag shows only when its name is non-blank after trimming. Its background was already
        // set above either way.
        if(!leftProduct.getTagName().trim().equals("")){
            holder.leftTag.setVisibility(View.VISIBLE);
            holder.leftTag.setText(leftProduct.getTagName());
        } else {
            holder.leftTag.setVisibility(View.GONE);
        }
        // The right half exists only while 2n+1 < size. For example, with 5 products, row 2 checks
        // 5 < 5, which is false, so the half is hidden.
        if (position * 2 + 1 < fragment.products.size()) {
            // The half is made visible again because the recycled view may come from a last row
            // where it was hidden.
            holder.rightItem.setVisibility(View.VISIBLE);
            final ProductItem rightProduct = (ProductItem) fragment.products
                    .get(position * 2 + 1);
            holder.rightItem.setOnClickListener(new ProductListClickListener(this, rightProduct));
            holder.rightTitle.setText(rightProduct.getTitle());
            holder.rightPrice.setText("￥" + rightProduct.getPrice());
            holder.rightOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.rightOldPrice.setText("￥" + rightProduct.getOriginalPrice());
            holder.rightDiscount.setText(rightProduct.getDiscount() + "折");
            holder.rightSold.setText("已售出" + rightProduct.getSold() + "件");
            if (rightProduct.getTarget().equals("tmall")) {
                holder.rightIcon.setImageResource(R.drawable.source_icon_tmall);
                holder.rightIcon.setVisibility(View.VISIBLE);
            } else if (rightProduct.getTarget().equals("taobao")) {
                holder.rightIcon.setImageResource(R.drawable.source_icon_taobao);
                holder.rightIcon.setVisibility(View.VISIBLE);
            } else {
                holder.rightIcon.setVisibility(View.GONE);
            }
            ImageLoader.getInstance().displayImage(rightProduct.getPicUrl(), holder.rightPic);
            if(!rightProduct.getTagColor().equals("")){
                String[] colorArray = rightProduct.getTagColor().split(",");
                holder.rightTag.setBackgroundColor(Color.rgb(Integer.valueOf(colorArray[0]), Integer.valueOf(colorArray[1]), Integer.valueOf(colorArray[2])));
            } else {
                holder.rightTag.setBackgroundResource(0);
            }
            if(!rightProduct.getTagName().trim().equals("")){
                holder.rightTag.setVisibility(View.VISIBLE);
                holder.rightTag.setText(rightProduct.getTagName());
            } else {
                holder.rightTag.setVisibility(View.GONE);
            }
        } else {
            // INVISIBLE, unlike GONE, keeps the right half's space in the layout.
            holder.rightItem.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
}
