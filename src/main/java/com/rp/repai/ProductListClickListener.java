/*
 * Handles a tap on one ProductListAdapter product. It builds a WebViewActivity intent from the
 * product given at construction and starts it from the adapter's fragment.
 */
package com.rp.repai;

import android.content.Intent;
import android.view.View;

/**
 * Opens the product page in WebViewActivity with type 1 and the product's title, id and item URL.
 */
class ProductListClickListener implements View.OnClickListener {
    final ProductListAdapter adapter; private com.rp.repai.model.ProductItem product;

    public ProductListClickListener(ProductListAdapter adapter, com.rp.repai.model.ProductItem product){
       this.adapter = adapter;
       this.product = product;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(adapter.fragment.getActivity(), WebViewActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("title", product.getTitle());
        intent.putExtra("id", product.getId());
        intent.putExtra("url", product.getItemUrl());
        // Unlike the home list handler, this sets no ActivityTransition; the animation is applied
        // directly on the host activity.
        adapter.fragment.startActivity(intent);
        // This call must come after startActivity so that the new screen slides in from the right.
        adapter.fragment.getActivity().overridePendingTransition(R.anim.slidein_right, R.anim.slideout_left);
    }

};
