package com.baidu.android.pushservice;

import android.content.Context;

/**
 * Stand-in for the Baidu push SDK's settings: the debug switch changes nothing.
 */
public class PushSettings {

	public static void enableDebugMode(Context context, boolean debug) {
	}
}
