/*
 * Opens the tapped product in WebViewActivity with type 1, its title and its id. On a list of type
 * 1 the URL is built from ApiConfig.pushItemUrl; other list types use the item URL from the feed.
 */
package com.rp.repai;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.rp.repai.model.ProductItem;
import com.rp.repai.utils.ApiConfig;

class ProductClickListener implements OnClickListener{
	final ProductAdapter adapter;
	
	private ProductItem product;

	public ProductClickListener(ProductAdapter adapter, ProductItem product) {
		this.adapter = adapter;
		this.product = product;
	}

	@Override
	public void onClick(View v) {
	    Intent intent = new Intent(adapter.activity, WebViewActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("title", product.getTitle());
        // 传递点击的商品id、网络地址
        intent.putExtra("id", product.getId());
        if (adapter.activity.type == 1)
        {
            // The format arguments go in as the product id first, then appoid, so pushItemUrl's
            // placeholders must take them in that order.
            intent.putExtra("url", String.format(ApiConfig.pushItemUrl, product.getId(), ApiConfig.appoid));
        }
        else
        {
            intent.putExtra("url", product.getItemUrl());
        }
	    
		adapter.activity.startActivity(intent); 
		adapter.activity.overridePendingTransition(R.anim.slidein_right, R.anim.slideout_left);
	}

}
