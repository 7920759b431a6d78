/*
 * Handles a tap on one home-list product. The product is fixed when the listener is built, and
 * each tap builds a fresh WebViewActivity intent from it. The transition is set before the new
 * screen is started.
 */
package com.rp.repai;

import android.content.Intent;
import android.view.View;

import com.rp.repai.model.ProductItem;
import com.rp.repai.utils.ActivityTransition;

/**
 * Opens the tapped home product's page in WebViewActivity with type 1 and the product's title, id
 * and item URL.
 */
class HomeProductClickListener implements View.OnClickListener {
	final HomeProductAdapter adapter;
	private ProductItem product;

	HomeProductClickListener(HomeProductAdapter adapter, ProductItem product) {
		this.adapter = adapter;
		this.product = product;
	}

	@Override
	public void onClick(View v) {
		// The intent is built from the fragment's activity, but the start call below goes through
		// the fragment itself.
		Intent intent = new Intent(adapter.fragment.getActivity(), WebViewActivity.class);
		intent.putExtra("type", 1);
		intent.putExtra("title", product.getTitle());
		intent.putExtra("id", product.getId());
		intent.putExtra("url", product.getItemUrl());
		// The home tab is a child of TabMainActivity, whose onPause applies the transition.
		ActivityTransition.setTransition(R.anim.detail_in, R.anim.detail_pop_out);
		adapter.fragment.startActivity(intent);
	}
}
