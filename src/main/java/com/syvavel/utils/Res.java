package com.syvavel.utils;

import android.content.Context;

/**
 * Holds the application context for the picture screens, set when each opens.
 */
public class Res {

	private static Context context;

	public static void init(Context c) {
		context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
	}
}
