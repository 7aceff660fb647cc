/*
 * Reports the active network as one of three strings through a single shared instance. init must
 * run first. Until then getNetworkType answers "NONE".
 */
package com.syvavel.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The kind of network the device is on.
 */
public class ToolNetwork {

	public static final String NETWORK_WIFI = "WIFI";
	public static final String NETWORK_MOBILE = "MOBILE";
	public static final String NETWORK_NONE = "NONE";

	private static final ToolNetwork INSTANCE = new ToolNetwork();

	private Context context;

	public static ToolNetwork getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		// Keeping the application context means a passed Activity is not held by this long-lived
		// singleton.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/**
	 * "WIFI", "MOBILE" or "NONE" for the active network.
	 */
	public String getNetworkType() {
		if (context == null) {
			return NETWORK_NONE;
		}
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		// A network that exists but is not connected also counts as none.
		if (info == null || !info.isConnected()) {
			return NETWORK_NONE;
		}
		// Every connected type other than Wi-Fi, such as Ethernet, is reported as "MOBILE".
		return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
	}
}
