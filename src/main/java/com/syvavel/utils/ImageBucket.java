/*
 * Plain holder pairing a bucket name with its images and a count.
 */
package com.syvavel.utils;

import java.util.List;

public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
