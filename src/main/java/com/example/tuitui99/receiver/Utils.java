/*
 * Reads and writes one boolean under the key BIND_FLAG in the default SharedPreferences; hasBind
 * reports false until setBind has stored true.
 */
package com.example.tuitui99.receiver;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Whether the app is bound to the push service, kept in the app's preferences.
 */
public class Utils {
	private static final String BIND_FLAG = "bind_flag";

	public static boolean hasBind(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(BIND_FLAG, false);
	}

	public static void setBind(Context context, boolean flag) {
		// commit() writes synchronously, so a hasBind call made right after sees the new value.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(BIND_FLAG, flag).commit();
	}
}
