/*
 * An immutable record of one ordered product, filled once by the constructor; price, quantity and
 * the option values stay as server text.
 */
package com.rp.repai.model;

/**
 * One product of an order, with its chosen options (sku1, sku2).
 */
public class OrderProduct {
	private String itemId;
	private String itemUrl;
	private String price;
	private String picUrl;
	private String quantity;
	private String title;
	private String sku1;
	private String sku2;

	/** oldPrice is not read. */
	public OrderProduct(String itemId, String itemUrl, String oldPrice, String price, String picUrl,
			String quantity, String title, String sku1, String sku2) {
		this.itemId = itemId;
		this.itemUrl = itemUrl;
		this.price = price;
		this.picUrl = picUrl;
		this.quantity = quantity;
		this.title = title;
		this.sku1 = sku1;
		this.sku2 = sku2;
	}

	public String getItemId() {
		return itemId;
	}

	public String getItemUrl() {
		return itemUrl;
	}

	public String getPrice() {
		return price;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getQuantity() {
		return quantity;
	}

	public String getTitle() {
		return title;
	}

	public String getSku1() {
		return sku1;
	}

	public String getSku2() {
		return sku2;
	}
}
