package com.syvavel.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Where picked and taken pictures are saved as JPEG files.
 */
public class MyFileUtils {

	public static final String SDPATH = Environment.getExternalStorageDirectory() + "/LandClub/Photo/";

	/**
	 * The name's extension with its dot ("photo.jpg" gives ".jpg"); a name without a dot has none.
	 */
	public static String fileExtension(String name) {
		int dot = name.lastIndexOf(".");
		return dot >= 0 ? name.substring(dot) : "";
	}

	/**
	 * Saves the bitmap as SDPATH + name + ".jpg" (quality 90), making the folder if needed.
	 */
	public static void saveBitmap(Bitmap bitmap, String name) {
		File dir = new File(SDPATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, name + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
