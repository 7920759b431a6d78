/*
 * An immutable pair of picture URLs set once by the constructor; neither URL is checked for null
 * or empty.
 */
package com.rp.repai.model;

/**
 * One photo of a story, as the server gives it: the full picture and its thumbnail.
 */
public class ImageInfo {
	private String picUrl;
	private String thumbUrl;

	public ImageInfo(String picUrl, String thumbUrl) {
		this.picUrl = picUrl;
		this.thumbUrl = thumbUrl;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}
}
