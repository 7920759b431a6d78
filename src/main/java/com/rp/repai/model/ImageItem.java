/*
 * A mutable record with public fields; it is Serializable, so it can be put into an Intent or
 * Bundle as an extra.
 */
package com.rp.repai.model;

import java.io.Serializable;

/**
 * One picture file of the phone's albums. The screens show thumbnailPath and fall back to
 * imagePath when it is empty.
 */
public class ImageItem implements Serializable {
	public String imagePath;
	public String thumbnailPath;
	public boolean selected;
}
