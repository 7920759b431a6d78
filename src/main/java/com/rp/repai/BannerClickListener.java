/*
 * Opens the tapped banner's link in WebViewActivity with the banner's title and a type of 1, using
 * the detail slide animation.
 */
package com.rp.repai;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rp.repai.model.BannerItem;
import com.rp.repai.utils.ActivityTransition;

import java.util.List;

class BannerClickListener implements AdapterView.OnItemClickListener{

	final ProductFragment fragment;

	BannerClickListener(ProductFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		List b = fragment.banners;
		int size = b.size();
		if (size == 0)
			return;
		BannerItem bannerItem;
		// The id is reduced modulo the banner count so larger ids still map to an item, e.g. id 7
		// with 3 banners picks index 1; the empty check above avoids a modulo by zero.
		bannerItem = (BannerItem)b.get((int)id % size);
		String url = bannerItem.getLink();
		Intent intent = new Intent();
		intent.putExtra("url", url);
		intent.putExtra("title", bannerItem.getTitle());
		intent.putExtra("type",1);
		intent.setClass(fragment.getActivity(), WebViewActivity.class);
		ActivityTransition.setTransition(R.anim.detail_in, R.anim.detail_pop_out);
		fragment.startActivity(intent);
	}

}
