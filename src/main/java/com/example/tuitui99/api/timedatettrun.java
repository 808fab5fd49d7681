/*
 * Converts between the app's stored time form, epoch milliseconds as decimal text, and display
 * strings in the device's default time zone; every conversion fails soft, returning the input or
 * null instead of throwing.
 */
package com.example.tuitui99.api;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times as the app stores them (epoch milliseconds as text) and shows them.
 */
public class timedatettrun {
	private static final String FULL = "yyyy-MM-dd HH:mm:ss";

	/** Now, in epoch milliseconds as text. */
	public static String getNowDateTime() {
		return String.valueOf(System.currentTimeMillis());
	}

	/** Now, as "yyyy-MM-dd HH:mm:ss". */
	public static String getDateTime() {
		// A new SimpleDateFormat is built on each call because the class keeps mutable state and
		// must not be shared across threads.
		return new SimpleDateFormat(FULL, Locale.CHINA).format(new Date());
	}

	/** A millisecond time as "yyyy-MM-dd HH:mm"; text that is no number comes back as it is. */
	public static String getStrTime(String ms) {
		return format(ms, "yyyy-MM-dd HH:mm");
	}

	/** A millisecond time as "yyyy-MM-dd HH:mm:ss"; text that is no number comes back as it is. */
	public static String getStrTimet(String ms) {
		return format(ms, FULL);
	}

	/** "yyyy-MM-dd HH:mm:ss" (extra spaces allowed) to epoch milliseconds as text; null if unreadable. */
	public static String getTime(String text) {
		try {
			// Trimming and collapsing runs of whitespace lets a date and a time separated by
			// several spaces still match the single space in the pattern.
			Date d = new SimpleDateFormat(FULL, Locale.CHINA).parse(text.trim().replaceAll("\\s+", " "));
			return String.valueOf(d.getTime());
		} catch (ParseException e) {
			return null;
		} catch (NullPointerException e) {
			return null;
		}
	}

	private static String format(String ms, String pattern) {
		try {
			// Text that is not a whole number, such as an already formatted date, fails parseLong
			// and the catch below returns it unchanged.
			return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.parseLong(ms.trim())));
		} catch (NumberFormatException e) {
			return ms;
		} catch (NullPointerException e) {
			return ms;
		}
	}
}
