package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's entry point: hands out one Platform per name, so a platform's
 * authorised state lasts while the app runs.
 */
public class ShareSDK {
	private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();

	/**
	 * Empty here, while ShareSDK's own initSDK loads its app settings.
	 */
	public static void initSDK(Context context) {
	}

	public static void stopSDK(Context context) {
	}

	public static synchronized Platform getPlatform(Context context, String name) {
		Platform p = platforms.get(name);
		if (p == null) {
			p = new Platform();
			platforms.put(name, p);
		}
		return p;
	}
}
