/*
 * Field holder for a two-product row: one set of left fields and a mirrored set of right fields.
 * It has no logic and stores the adapter it was given.
 */
package com.rp.repai;

import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The views of a row that shows two products side by side (ProductAdapter, ProductListAdapter),
 * found once per inflated row and kept in its tag.
 */
class ProductViewHolder {
	final BaseAdapter adapter;
	RelativeLayout leftItem, rightItem;
	ImageView leftPic, leftIcon, rightPic, rightIcon;
	TextView leftTitle, leftPrice, leftOldPrice, leftDiscount, leftTag, leftSold;
	TextView rightTitle, rightPrice, rightOldPrice, rightDiscount, rightTag, rightSold;

	ProductViewHolder(BaseAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
