package com.syvavel.utils;

/**
 * The theme the app's alert dialogs are built with.
 */
public class CommonDialogFragment {

	public static int getDialogTheme() {
		return android.R.style.Theme_Material_Light_Dialog_Alert;
	}
}
