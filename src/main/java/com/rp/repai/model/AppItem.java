/*
 * An immutable holder filled once by the constructor; callers read its three strings through
 * getters, and nothing is checked for null or empty.
 */
package com.rp.repai.model;

/**
 * An app tile of the coins tab: its picture, the web page it opens and how (type: open_mode,
 * "push" slides the page in).
 */
public class AppItem {
	private String type;
	private String picUrl;
	private String url;

	/** isNative is not read. */
	public AppItem(boolean isNative, String type, String picUrl, String url) {
		this.type = type;
		this.picUrl = picUrl;
		this.url = url;
	}

	public String getType() {
		return type;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getUrl() {
		return url;
	}
}
