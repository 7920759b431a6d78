/*
 * A mutable holder filled field by field through setters. Because of the "" defaults, a field that
 * was never set reads as empty rather than null, unless a setter was given null.
 */
package com.rp.repai.model;

/**
 * One picture of the home page's banner and the page it links to. Fields the server leaves out
 * stay "".
 */
public class BannerItem {
	private String imageUrl = "";
	private String title = "";
	private String target = "";
	private String link = "";

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
