package com.syvavel.utils;

import android.content.res.Resources;

/**
 * Unit conversion at the screen's density.
 */
public class ToolUnit {

	public static int dipTopx(float dip) {
		float density = Resources.getSystem().getDisplayMetrics().density;
		return (int) (dip * density + 0.5f);
	}
}
