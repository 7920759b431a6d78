/*
 * An immutable record of one user who loved a story, set by the constructor and read by getters.
 * It is Serializable, so it can be put into an Intent or Bundle.
 */
package com.rp.repai.model;

import java.io.Serializable;

/**
 * A user who loved a story: avatar, nick and user id.
 */
public class LoveEntry implements Serializable {
	private String avatar;
	private String name;
	private String userId;

	/** appoid is not read. */
	public LoveEntry(String avatar, String name, String appoid, String userId) {
		this.avatar = avatar;
		this.name = name;
		this.userId = userId;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getName() {
		return name;
	}

	public String getUserId() {
		return userId;
	}
}
