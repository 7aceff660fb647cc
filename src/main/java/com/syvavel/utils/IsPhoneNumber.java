/*
 * Accepts trimmed text of 11 digits that starts with 1 followed by 3 to 9; null gives false.
 */
package com.syvavel.utils;

import java.util.regex.Pattern;

/**
 * Checks mainland mobile numbers.
 */
public class IsPhoneNumber {

	/** 11 digits starting 13-19. */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	public static boolean isMobileNO(String number) {
		return number != null && MOBILE.matcher(number.trim()).matches();
	}
}
