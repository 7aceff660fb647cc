package com.syvavel.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * Files of the rich-text editors: the folder their camera pictures go to, picked pictures'
 * paths, and image sizes.
 */
public class FileUtils {

	private static final String RICH_TEXT_DIR = "/LandClub/RichText/";

	private final Context context;

	public FileUtils(Context context) {
		this.context = context;
	}

	/** The folder for the editor's pictures, ending with "/". */
	public String getStorageDirectory() {
		return Environment.getExternalStorageDirectory() + RICH_TEXT_DIR;
	}

	/** Deletes the editor's pictures (the files in getStorageDirectory()). */
	public void deleteRichTextImage() {
		File[] files = new File(getStorageDirectory()).listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isFile()) {
				file.delete();
			}
		}
	}

	/**
	 * The file path of a picked picture: a file uri's path, or a content uri's media-store
	 * file; null when it has none.
	 */
	public String getFilePathFromUri(Uri uri) {
		if (uri == null) {
			return null;
		}
		if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(0);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * {width, height} of the image file at path, read from its header; {0, 0} when it cannot be
	 * read.
	 */
	public static int[] getImageWidthHeight(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		if (path != null) {
			BitmapFactory.decodeFile(path, options);
		}
		return new int[] { Math.max(0, options.outWidth), Math.max(0, options.outHeight) };
	}
}
