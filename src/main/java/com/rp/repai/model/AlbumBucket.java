/*
 * A mutable holder with public fields. count is set on its own and is not kept equal to
 * imageList's size.
 */
package com.rp.repai.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One album of the phone: its name, the number of pictures and the pictures (ImageItem). The list
 * is an ArrayList, since it is sent on in an Intent.
 */
public class AlbumBucket {
	public int count;
	public String bucketName;
	public List<ImageItem> imageList = new ArrayList<ImageItem>();
}
