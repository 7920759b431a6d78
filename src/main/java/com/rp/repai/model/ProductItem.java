/*
 * Holds one product in one of three shapes, chosen by constructor: a list product, a home-page
 * product with votes, and a history or item-info product. The home-page form delegates to the list
 * form with sold set to "", then adds the large image and the vote fields. Only the four vote
 * fields have setters, so a vote changes the item in place while every other field stays as built.
 * Fields a shape does not fill keep "" or 0.
 */
package com.rp.repai.model;

/**
 * A product of the shop's lists, with its platform (target: "tmall", "taobao" …), tag and votes.
 * Lists, history and the web page's item info each give a part of it; the rest stays "" or 0.
 */
public class ProductItem {
	private String id = "";
	private String title = "";
	private String price = "";
	private String originalPrice = "";
	private String discount = "";
	private String picUrl = "";
	private String largeImageUrl = "";
	private String itemUrl = "";
	private String sold = "";
	private String tagName = "";
	private String tagColor = "";
	private String target = "";
	private String stock = "";
	/**
	 * The counts start at 0 and the two flags false in the list and history forms.
	 */
	private int upCount;
	private int downCount;
	private boolean upVoted;
	private boolean downVoted;

	/** A product of a category or search list. */
	public ProductItem(String id, String title, String price, String originalPrice,
			String discount, String picUrl, String itemUrl, String sold, String tagName,
			String tagColor, String target) {
		this.id = id;
		this.title = title;
		this.price = price;
		this.originalPrice = originalPrice;
		this.discount = discount;
		this.picUrl = picUrl;
		this.itemUrl = itemUrl;
		this.sold = sold;
		this.tagName = tagName;
		this.tagColor = tagColor;
		this.target = target;
	}

	/** A product of the home pages, with votes; type, cid and weight are not read. */
	public ProductItem(String id, String title, String price, String originalPrice,
			String discount, String picUrl, String largeImageUrl, String type, String itemUrl,
			String tagName, String tagColor, int cid, int weight, int upCount, int downCount,
			boolean upVoted, boolean downVoted, String target) {
		// This form has no sold argument, so getSold always returns "" for a home-page product.
		this(id, title, price, originalPrice, discount, picUrl, itemUrl, "", tagName, tagColor,
				target);
		this.largeImageUrl = largeImageUrl;
		this.upCount = upCount;
		this.downCount = downCount;
		this.upVoted = upVoted;
		this.downVoted = downVoted;
	}

	/** A product of the browse history or of a web page's item info. */
	public ProductItem(String id, String title, String price, String picUrl, String itemUrl,
			String stock) {
		this.id = id;
		this.title = title;
		this.price = price;
		this.picUrl = picUrl;
		this.itemUrl = itemUrl;
		this.stock = stock;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getPrice() {
		return price;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public String getDiscount() {
		return discount;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getLargeImageUrl() {
		return largeImageUrl;
	}

	public String getItemUrl() {
		return itemUrl;
	}

	public String getSold() {
		return sold;
	}

	public String getTagName() {
		return tagName;
	}

	/** "r,g,b" in decimal, or "". */
	public String getTagColor() {
		return tagColor;
	}

	public String getTarget() {
		return target;
	}

	public String getStock() {
		return stock;
	}

	public int getUpCount() {
		return upCount;
	}

	/**
	 * The setters only store what they are given; keeping the count and flag consistent is left to
	 * the caller. For example, an up vote should turn a count of 5 with upVoted false into 6 with
	 * true.
	 */
	public void setUpCount(int upCount) {
		this.upCount = upCount;
	}

	public int getDownCount() {
		return downCount;
	}

	public void setDownCount(int downCount) {
		this.downCount = downCount;
	}

	public boolean isUpVoted() {
		return upVoted;
	}

	public void setUpVoted(boolean upVoted) {
		this.upVoted = upVoted;
	}

	public boolean isDownVoted() {
		return downVoted;
	}

	public void setDownVoted(boolean downVoted) {
		this.downVoted = downVoted;
	}
}
