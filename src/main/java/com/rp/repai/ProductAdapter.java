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
        	convertView = activity.getLayoutInflater().inflate(2130903119, null);
            holder = new ProductViewHolder(this);
            
            holder.product1Layout = (RelativeLayout) convertView.findViewById(R.id.prod_1);
            holder.product2Layout = (RelativeLayout) convertView.findViewById(R.id.prod_2);
            holder.picture1 = (ImageView) convertView.findViewById(R.id.prod_pic_1);
            holder.mallFlag1 = (ImageView) convertView.findViewById(R.id.mall_flag_1);
            holder.title1 = (TextView) convertView.findViewById(R.id.prod_title_1);
            holder.price1 = (TextView) convertView.findViewById(R.id.prod_price_1);
            holder.oldPrice1 = (TextView) convertView.findViewById(R.id.prod_old_price_1);
            holder.discount1 = (TextView) convertView.findViewById(R.id.prod_discount_1);
            holder.tagName1 = (TextView) convertView.findViewById(R.id.tag_name_1);
            holder.sold1 = (TextView) convertView.findViewById(R.id.prod_sold_1);
            
            holder.picture2 = (ImageView) convertView.findViewById(R.id.prod_pic_2);
            holder.mallFlag2 = (ImageView) convertView.findViewById(R.id.mall_flag_2);
            holder.title2 = (TextView) convertView.findViewById(R.id.prod_title_2);
            holder.price2 = (TextView) convertView.findViewById(R.id.prod_price_2);
            holder.oldPrice2 = (TextView) convertView.findViewById(R.id.prod_old_price_2);
            holder.discount2 = (TextView) convertView.findViewById(R.id.prod_discount_2);
            holder.tagName2 = (TextView) convertView.findViewById(R.id.tag_name_2);
            holder.sold2 = (TextView) convertView.findViewById(R.id.prod_sold_2);
            
            LayoutParams layParams = holder.picture1.getLayoutParams();
    		layParams.height = (int) (ScreenUtils.screenWidth - 
    				ScreenUtils.screenDensity * 12) / 2;
    		holder.picture1.setLayoutParams(layParams);
    		holder.picture2.setLayoutParams(layParams);
            convertView.setTag(holder);
        }
        else{
        	holder = (ProductViewHolder) convertView.getTag();
        }
        
        ProductItem prod = (ProductItem) activity.products.get(position * 2);
        
        holder.product1Layout.setOnClickListener(new ProductClickListener(this, prod));
        holder.title1.setText(prod.getTitle());
        holder.price1.setText("￥" + prod.getPrice());
        holder.oldPrice1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 删除线
        holder.oldPrice1.setText("￥" + prod.getOriginalPrice());
        holder.discount1.setText("" + prod.getDiscount() + "折");
        holder.sold1.setText("已售出" + prod.getSold() + "件");
        
        if(prod.getTarget().equals("tmall")){
			holder.mallFlag1.setImageResource(2130837842);
			holder.mallFlag1.setVisibility(View.VISIBLE);
		}else if(prod.getTarget().equals("taobao")){
			holder.mallFlag1.setImageResource(2130837837);
			holder.mallFlag1.setVisibility(View.VISIBLE);
		}else{
			holder.mallFlag1.setVisibility(View.GONE);
		}
        ImageLoader.getInstance().displayImage(prod.getPicUrl(), holder.picture1);
        
        if(!prod.getTagColor().equals("")){
			String[] color=prod.getTagColor().split(",");
			holder.tagName1.setBackgroundColor(Color.rgb(Integer.valueOf(color[0]), Integer.valueOf(color[1]), Integer.valueOf(color[2])));
		}
		
		if(!prod.getTagName().trim().equals("")){//标签为空不显示
			holder.tagName1.setVisibility(View.VISIBLE);
			holder.tagName1.setText(prod.getTagName());
		}else{
			holder.tagName1.setVisibility(View.GONE);
		}
		
		if(position * 2 + 1 < activity.products.size())
		{
			holder.product2Layout.setVisibility(View.VISIBLE);
		    prod = (ProductItem) activity.products.get(position * 2 + 1);
		    holder.product2Layout.setOnClickListener(new ProductClickListener(this, prod));
		    holder.title2.setText(prod.getTitle());
		    holder.price2.setText("￥" + prod.getPrice());
		    holder.oldPrice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 删除线
		    holder.oldPrice2.setText("￥" + prod.getOriginalPrice());
		    holder.discount2.setText("" + prod.getDiscount() + "折");
		    holder.sold2.setText("已售出" + prod.getSold() + "件");

		    if(prod.getTarget().equals("tmall")){
                holder.mallFlag2.setImageResource(2130837842);
                holder.mallFlag2.setVisibility(View.VISIBLE);
            }else if(prod.getTarget().equals("taobao")){
                holder.mallFlag2.setImageResource(2130837837);
                holder.mallFlag2.setVisibility(View.VISIBLE);
            }else{
                holder.mallFlag2.setVisibility(View.GONE);
            }
		    
		    ImageLoader.getInstance().displayImage(prod.getPicUrl(), holder.picture2);
		    
		    if (!prod.getTagColor().equals(""))
            {
                String[] color = prod.getTagColor().split(",");
                holder.tagName2.setBackgroundColor(Color.rgb(Integer.valueOf(color[0]), Integer.valueOf(color[1]), Integer.valueOf(color[2])));
            }
            
            if (!prod.getTagName().trim().equals("")) // 标签为空不显示
            {
                holder.tagName2.setVisibility(View.VISIBLE);
                holder.tagName2.setText(prod.getTagName());
            }
            else
            {
                holder.tagName2.setVisibility(View.GONE);
            }
		}
		else
		{
		    holder.product2Layout.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}
}
