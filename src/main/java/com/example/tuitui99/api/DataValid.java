/*
 * Static input checks: the pattern checks return false for null, while isPassShort treats null as
 * short. isFastDoubleClick shares one timestamp across all callers.
 */
package com.example.tuitui99.api;

import android.os.SystemClock;

import java.util.regex.Pattern;

/**
 * Checks of what the user typed.
 */
public class DataValid {
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
	private static final Pattern NUMERIC = Pattern.compile("^\\d+$");
	private static long lastClickTime;

	public static boolean isEmail(String s) {
		return s != null && EMAIL.matcher(s).matches();
	}

	/** An 11-digit mobile number starting with 1. */
	public static boolean isMobileNo(String s) {
		return s != null && MOBILE.matcher(s).matches();
	}

	public static boolean isNumeric(String s) {
		return s != null && NUMERIC.matcher(s).matches();
	}

	/** Fewer than 6 characters. */
	public static boolean isPassShort(String s) {
		return s == null || s.length() < 6;
	}

	public static boolean isPasssame(String a, String b) {
		// A null first argument always gives false, even when both are null.
		return a != null && a.equals(b);
	}

	/** True for a tap within 500 ms after the last tap that was let through. */
	public static synchronized boolean isFastDoubleClick() {
		long time = SystemClock.uptimeMillis();
		long d = time - lastClickTime;
		// After a tap let through at 1000, a tap at 1300 (d = 300) is refused and the stamp stays
		// at 1000, so a tap at 1600 (d = 600) passes. The d > 0 test also lets the first tap
		// through, while the stamp is still 0.
		if (d > 0 && d < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
