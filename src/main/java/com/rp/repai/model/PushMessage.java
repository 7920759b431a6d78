/*
 * Holds one push notice as four strings that the constructor sets once. There are no setters, so
 * an instance keeps the values it was built with.
 */
package com.rp.repai.model;

import java.io.Serializable;

/**
 * A pushed notice: its text, whether it sounds ("1"), how it opens (type: "push", "present" or
 * "browser") and the URL it opens.
 */
public class PushMessage implements Serializable {
	private String message;
	private String type;
	private String openSound;
	private String url;

	/**
	 * Arguments run message, type, openSound, url. All four are Strings, so a swapped pair still
	 * compiles.
	 */
	public PushMessage(String message, String type, String openSound, String url) {
		this.message = message;
		this.type = type;
		this.openSound = openSound;
		this.url = url;
	}

	public String getMessage() {
		return message;
	}

	public String getType() {
		return type;
	}

	public String getOpenSound() {
		return openSound;
	}

	public String getUrl() {
		return url;
	}
}
