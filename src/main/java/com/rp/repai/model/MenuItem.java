/*
 * A node of the category tree. The two-argument constructor makes a leaf with a fresh empty list,
 * so getChildren on a leaf is empty rather than null.
 */
package com.rp.repai.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A product category: its name, its cid and its sub-categories (none for a leaf).
 */
public class MenuItem implements Serializable {
	private String name;
	private String cid;
	private List<MenuItem> children;

	public MenuItem(String name, String cid) {
		this(name, cid, new ArrayList<MenuItem>());
	}

	public MenuItem(String name, String cid, List<MenuItem> children) {
		this.name = name;
		this.cid = cid;
		this.children = children;
	}

	public String getName() {
		return name;
	}

	public String getCid() {
		return cid;
	}

	/**
	 * Returns the stored list itself, so changes a caller makes to it change this node's children.
	 */
	public List<MenuItem> getChildren() {
		return children;
	}
}
