/*
 * Holds one story as parsed from the server. The constructor sets every field once, except the
 * liked flag, which setLoved flips in place. setLoved leaves loveCount unchanged, so the count is
 * not updated by a toggle.
 */
package com.rp.repai.model;

import java.util.List;

/**
 * One story of the stories list: the writer, the text, where it was written, its photos, the
 * products it shows and the users who loved it. publishTime is in seconds.
 */
public class GuShi {
	private String message;
	private String avatar;
	private String province;
	private String city;
	private String phone;
	private String nick;
	private String userId;
	private String storyId;
	private String targetUrl;
	private int loveCount;
	private boolean loved;
	private long publishTime;
	/**
	 * Raw lists: the element types are noted on the getters, and a wrong element fails only when a
	 * caller casts it.
	 */
	private List photos;
	private List products;
	private List loves;

	/**
	 * The fifteen arguments come in field order. Many neighbouring arguments are Strings, so
	 * swapped arguments compile without error.
	 */
	public GuShi(String message, String avatar, String province, String city, String phone,
			String nick, String userId, String storyId, String targetUrl, int loveCount,
			boolean loved, long publishTime, List photos, List products, List loves) {
		this.message = message;
		this.avatar = avatar;
		this.province = province;
		this.city = city;
		this.phone = phone;
		this.nick = nick;
		this.userId = userId;
		this.storyId = storyId;
		this.targetUrl = targetUrl;
		this.loveCount = loveCount;
		this.loved = loved;
		this.publishTime = publishTime;
		this.photos = photos;
		this.products = products;
		this.loves = loves;
	}

	public String getMessage() {
		return message;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getCity() {
		return city;
	}

	/** Province followed by city, e.g. "浙江杭州". */
	public String getPlace() {
		// A null province or city is added as the text "null", e.g. a null city gives "浙江null".
		return province + city;
	}

	public String getPhone() {
		return phone;
	}

	public String getNick() {
		return nick;
	}

	public String getUserId() {
		return userId;
	}

	public String getStoryId() {
		return storyId;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public int getLoveCount() {
		return loveCount;
	}

	public boolean isLoved() {
		return loved;
	}

	/**
	 * The only mutator; StoryLoveAnimationListener calls it after it has picked the icon from the
	 * old value.
	 */
	public void setLoved(boolean loved) {
		this.loved = loved;
	}

	public long getPublishTime() {
		return publishTime;
	}

	/** ImageInfo elements. */
	public List getPhotos() {
		return photos;
	}

	/** ProductImage elements. */
	public List getProducts() {
		return products;
	}

	/** LoveEntry elements. */
	public List getLoves() {
		return loves;
	}
}
