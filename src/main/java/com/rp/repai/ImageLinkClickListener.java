/*
 * Opens the product behind the current pager image in WebViewActivity, passing its item URL, its
 * title and type 1, and slides the new page in from the right. The pager stays on the back stack
 * because it is not finished.
 */
package com.rp.repai;

import android.content.Intent;
import android.view.View;

import com.rp.repai.model.ProductImage;

class ImageLinkClickListener implements View.OnClickListener{
    final ImagePagerActivity activity;
    private final ProductImage item;

	ImageLinkClickListener(ImagePagerActivity imagePagerActivity, ProductImage item) {
		activity=imagePagerActivity;
		this.item=item;
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("url", item.getItemUrl());
		intent.putExtra("title", item.getTitle());
		intent.putExtra("type", 1);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.fragment_in_from_right, R.anim.fragment_out_to_left);
		
	}
}
