/*
 * Adapts DetailListActivity.products to a list that shows two products side by side in each row.
 * Row n draws items 2n and 2n+1, and the right half is hidden when the list has an odd length.
 * Rows are inflated once and their children cached in a ProductViewHolder stored as the row's tag.
 * Because rows are reused, every field a row could carry over is reset on each bind. Each half
 * gets its own ProductClickListener, which opens that item in WebViewActivity.
 */
package com.rp.repai;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rp.repai.model.ProductItem;
import com.rp.repai.utils.ScreenUtils;

// 每行显示两个商品
class ProductAdapter extends BaseAdapter{
	
	final DetailListActivity activity;
	
	ProductAdapter(DetailListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public int getCount()
	{
	    // Row count rounds up: 5 products give 5/2+1 = 3 rows, and 4 products give 2.
	    return (activity.products.size() % 2 == 0) ? activity.products.size() / 2 : activity.products.size() / 2 + 1;
	}

	@Override
	public Object getItem(int position)
	{
		return activity.products.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		ProductViewHolder holder;
        if(convertView == null){
        	convertView = activity.getLayoutInflater().inflate(R.layout.detail_list_item, null);
            holder = new ProductViewHolder(this);
            
            holder.leftItem = (RelativeLayout) convertView.findViewById(R.id.prod_1);
            holder.rightItem = (RelativeLayout) convertView.findViewById(R.id.prod_2);
            holder.leftPic = (ImageView) convertView.findViewById(R.id.prod_pic_1);
            holder.leftIcon = (ImageView) convertView.findViewById(R.id.mall_flag_1);
            holder.leftTitle = (TextView) convertView.findViewById(R.id.prod_title_1);
            holder.leftPrice = (TextView) convertView.findViewById(R.id.prod_price_1);
            holder.leftOldPrice = (TextView) convertView.findViewById(R.id.prod_old_price_1);
            holder.leftDiscount = (TextView) convertView.findViewById(R.id.prod_discount_1);
            holder.leftTag = (TextView) convertView.findViewById(R.id.tag_name_1);
            holder.leftSold = (TextView) convertView.findViewById(R.id.prod_sold_1);
            
            holder.rightPic = (ImageView) convertView.findViewById(R.id.prod_pic_2);
            holder.rightIcon = (ImageView) convertView.findViewById(R.id.mall_flag_2);
            holder.rightTitle = (TextView) convertView.findViewById(R.id.prod_title_2);
            holder.rightPrice = (TextView) convertView.findViewById(R.id.prod_price_2);
            holder.rightOldPrice = (TextView) convertView.findViewById(R.id.prod_old_price_2);
            holder.rightDiscount = (TextView) convertView.findViewById(R.id.prod_discount_2);
            holder.rightTag = (TextView) convertView.findViewById(R.id.tag_name_2);
            holder.rightSold = (TextView) convertView.findViewById(R.id.prod_sold_2);
            
            // Both pictures share one LayoutParams object, so they always get the same height:
            // half the screen width less 12dp of gaps. For example, 1080px at density 3 gives
            // (1080-36)/2 = 522px.
            LayoutParams layParams = holder.leftPic.getLayoutParams();
    		layParams.height = (int) (ScreenUtils.screenWidth - 
    				ScreenUtils.screenDensity * 12) / 2;
    		holder.leftPic.setLayoutParams(layParams);
    		holder.rightPic.setLayoutParams(layParams);
            convertView.setTag(holder);
        }
        else{
        	holder = (ProductViewHolder) convertView.getTag();
        }
        
        // The left item always exists, because getCount never yields a row past the last product.
        ProductItem prod = (ProductItem) activity.products.get(position * 2);
        
        // A new listener on every bind keeps a reused row from opening the product it showed
        // before.
        holder.leftItem.setOnClickListener(new ProductClickListener(this, prod));
        holder.leftTitle.setText(prod.getTitle());
        holder.leftPrice.setText("￥" + prod.getPrice());
        // The flag is set on every bind because recycled rows keep their paint; setFlags replaces
        // the paint's flags, leaving only strike-through.
        holder.leftOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 删除线
        holder.leftOldPrice.setText("￥" + prod.getOriginalPrice());
        holder.leftDiscount.setText("" + prod.getDiscount() + "折");
        holder.leftSold.setText("已售出" + prod.getSold() + "件");
        
        // The target chooses the mall badge; any other value, empty included, hides the badge so a
        // recycled row does not keep an old one.
        if(prod.getTarget().equals("tmall")){
			holder.leftIcon.setImageResource(R.drawable.tmall_flag);
			holder.leftIcon.setVisibility(View.VISIBLE);
		}else if(prod.getTarget().equals("taobao")){
			holder.leftIcon.setImageResource(R.drawable.taobao_flag);
			holder.leftIcon.setVisibility(View.VISIBLE);
		}else{
			holder.leftIcon.setVisibility(View.GONE);
		}
        ImageLoader.getInstance().displayImage(prod.getPicUrl(), holder.leftPic);
        
        // tag_color is read as three comma-separated decimal numbers, e.g. "255,0,0" gives
        // Color.rgb(255,0,0); fewer than three parts or a non-number would throw.
        if(!prod.getTagColor().equals("")){
			String[] color=prod.getTagColor().split(",");
			holder.leftTag.setBackgroundColor(Color.rgb(Integer.valueOf(color[0]), Integer.valueOf(color[1]), Integer.valueOf(color[2])));
		}else{//无颜色时用布局的颜色，而非复用行的
			holder.leftTag.setBackgroundColor(Color.parseColor("#a90307"));
		}
		
		if(!prod.getTagName().trim().equals("")){//标签为空不显示
			holder.leftTag.setVisibility(View.VISIBLE);
			holder.leftTag.setText(prod.getTagName());
		}else{
			holder.leftTag.setVisibility(View.GONE);
		}
		
		// Example: with 5 products, row 2 checks 5 < 5, which is false, so only item 4 is drawn.
		if(position * 2 + 1 < activity.products.size())
		{
			holder.rightItem.setVisibility(View.VISIBLE);
		    prod = (ProductItem) activity.products.get(position * 2 + 1);
		    holder.rightItem.setOnClickListener(new ProductClickListener(this, prod));
		    holder.rightTitle.setText(prod.getTitle());
		    holder.rightPrice.setText("￥" + prod.getPrice());
		    holder.rightOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 删除线
		    holder.rightOldPrice.setText("￥" + prod.getOriginalPrice());
		    holder.rightDiscount.setText("" + prod.getDiscount() + "折");
		    holder.rightSold.setText("已售出" + prod.getSold() + "件");

		    if(prod.getTarget().equals("tmall")){
                holder.rightIcon.setImageResource(R.drawable.tmall_flag);
                holder.rightIcon.setVisibility(View.VISIBLE);
            }else if(prod.getTarget().equals("taobao")){
                holder.rightIcon.setImageResource(R.drawable.taobao_flag);
                holder.rightIcon.setVisibility(View.VISIBLE);
            }else{
                holder.rightIcon.setVisibility(View.GONE);
            }
		    
		    ImageLoader.getInstance().displayImage(prod.getPicUrl(), holder.rightPic);
		    
		    // Same colour rule as the left half, with the fixed colour as the fallback so reused
		    // rows are reset.
		    if (!prod.getTagColor().equals(""))
            {
                String[] color = prod.getTagColor().split(",");
                holder.rightTag.setBackgroundColor(Color.rgb(Integer.valueOf(color[0]), Integer.valueOf(color[1]), Integer.valueOf(color[2])));
            }
            else
            {
                holder.rightTag.setBackgroundColor(Color.parseColor("#a90307"));
            }
            
            if (!prod.getTagName().trim().equals("")) // 标签为空不显示
            {
                holder.rightTag.setVisibility(View.VISIBLE);
                holder.rightTag.setText(prod.getTagName());
            }
            else
            {
                holder.rightTag.setVisibility(View.GONE);
            }
		}
		else
		{
		    // INVISIBLE keeps the right half's space in the layout, unlike GONE.
		    holder.rightItem.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}
}
