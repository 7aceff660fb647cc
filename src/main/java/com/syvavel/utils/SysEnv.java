/*
 * Reads device facts once, when the class loads, and reads the app's version facts on each call.
 * Screen width and height are copied into final constants, so a later rotation does not change
 * them. Both version getters share one package lookup on the application context. They fall back
 * to 0 or "" when that context is missing or the lookup throws.
 */
package com.syvavel.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * The device's screen size in pixels, its Android version, and the app's version.
 */
public class SysEnv {

	private static final DisplayMetrics METRICS = Resources.getSystem().getDisplayMetrics();

	public static final int SCREEN_WIDTH = METRICS.widthPixels;

	public static final int SCREEN_HEIGHT = METRICS.heightPixels;

	public static final String OS_VERSION = Build.VERSION.RELEASE;

	private static PackageInfo getPackageInfo() {
		Context context = MyApplication.getContextObject();
		if (context == null) {
			return null;
		}
		try {
			// Flags 0 asks for the basic package record, which holds both version fields.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * The app's versionCode, 0 when unknown.
	 */
	public static int getVersionCode() {
		PackageInfo info = getPackageInfo();
		return info == null ? 0 : info.versionCode;
	}

	/**
	 * The app's versionName, "" when unknown.
	 */
	public static String getVersion() {
		PackageInfo info = getPackageInfo();
		return info == null || info.versionName == null ? "" : info.versionName;
	}
}
