package com.syvavel.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toasts on the application context, or on the context given.
 */
public class ToolToast {

	public static void showShort(String message) {
		show(MyApplication.getContextObject(), message, Toast.LENGTH_SHORT);
	}

	public static void showShort(Context context, String message) {
		show(context, message, Toast.LENGTH_SHORT);
	}

	public static void showLong(String message) {
		show(MyApplication.getContextObject(), message, Toast.LENGTH_LONG);
	}

	public static void showLong(Context context, String message) {
		show(context, message, Toast.LENGTH_LONG);
	}

	private static void show(Context context, String message, int duration) {
		// An empty message or a missing context shows nothing.
		if (context == null || TextUtils.isEmpty(message)) {
			return;
		}
		Toast.makeText(context, message, duration).show();
	}
}
