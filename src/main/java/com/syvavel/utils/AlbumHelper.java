/*
 * Reads the external media store's images, newest first, and groups them into one ImageBucket per
 * album name, in the order each album is first seen. getHelper shares one instance. init must run
 * before getImagesBucketList, which queries through the resolver that init stored. The result is
 * cached until a refresh.
 */
package com.syvavel.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone's pictures grouped by album (folder), from the media store.
 */
public class AlbumHelper {

	private static AlbumHelper instance;

	private ContentResolver resolver;
	private List<ImageBucket> buckets;

	public static synchronized AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	/**
	 * Only the first context's resolver is kept; later calls do nothing.
	 */
	public void init(Context context) {
		if (resolver == null) {
			resolver = context.getContentResolver();
		}
	}

	/**
	 * The albums, newest picture first in each; read once and then reused unless refresh is
	 * true.
	 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (buckets != null && !refresh) {
			return buckets;
		}
		// Rows arrive newest first, so albums end up ordered by their newest picture.
		Map<String, ImageBucket> byName = new LinkedHashMap<String, ImageBucket>();
		String[] columns = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		Cursor cursor = null;
		try {
			cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null,
					null, MediaStore.Images.Media.DATE_ADDED + " DESC");
			while (cursor != null && cursor.moveToNext()) {
				ImageItem item = new ImageItem();
				item.setImageId(cursor.getString(0));
				item.setImagePath(cursor.getString(1));
				item.setThumbnailPath(cursor.getString(1));
				// Rows without an album name are grouped together under one shared name.
				String name = cursor.getString(2) == null ? "" : cursor.getString(2);
				ImageBucket bucket = byName.get(name);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = name;
					bucket.imageList = new ArrayList<ImageItem>();
					byName.put(name, bucket);
				}
				bucket.imageList.add(item);
				bucket.count++;
			}
		} catch (RuntimeException e) {
			// No media store (or no permission) gives no albums.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// The cache is replaced even after a failed query, so a failure gives an empty list until
		// the next refresh.
		buckets = new ArrayList<ImageBucket>(byName.values());
		return buckets;
	}
}
