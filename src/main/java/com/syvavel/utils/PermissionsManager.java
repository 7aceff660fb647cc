/*
 * Keeps one shared map from permission name to whether its last request result was a grant.
 */
package com.syvavel.utils;

import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Remembers the answers to the app's permission requests.
 */
public class PermissionsManager {

	private static final PermissionsManager INSTANCE = new PermissionsManager();

	private final Map<String, Boolean> granted = new HashMap<String, Boolean>();

	public static PermissionsManager getInstance() {
		return INSTANCE;
	}

	/** Records each permission's answer from onRequestPermissionsResult. */
	public synchronized void notifyPermissionsChange(String[] permissions, int[] grantResults) {
		// The arrays are paired by index up to the shorter length, and a repeated permission keeps
		// its latest answer.
		for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
			granted.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
		}
	}
}
