/*
 * A Serializable record in which selected is the only field that can change after construction.
 * The one-argument form leaves id, price and title as "".
 */
package com.rp.repai.model;

import java.io.Serializable;

/**
 * A product shown with a story, or a bare picture (the one-argument form), which has no item URL.
 */
public class ProductImage implements Serializable {
	/**
	 * Public and not set by either constructor, so it starts false.
	 */
	public boolean selected;
	private String id = "";
	private String itemUrl = "";
	private String picUrl = "";
	private String price = "";
	private String title = "";

	/** quantity is not read. */
	public ProductImage(String id, String itemUrl, String picUrl, String price, String quantity,
			String title) {
		this.id = id;
		this.itemUrl = itemUrl;
		this.picUrl = picUrl;
		this.price = price;
		this.title = title;
	}

	public ProductImage(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getId() {
		return id;
	}

	public String getItemUrl() {
		return itemUrl;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getPrice() {
		return price;
	}

	public String getTitle() {
		return title;
	}
}
