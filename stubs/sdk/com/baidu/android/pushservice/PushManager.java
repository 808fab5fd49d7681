package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Random;

/**
 * Stand-in for the Baidu push SDK's PushManager. startWork binds this installation: it keeps a
 * user id and channel id in its own preferences and answers with a bind result broadcast to the
 * app's receiver (ACTION_RECEIVE, METHOD_BIND). No message reaches the app unless something
 * sends it an ACTION_MESSAGE broadcast.
 */
public class PushManager {
	private static final String PREFS = "push_stand_in";

	public static void startWork(Context context, int loginType, String apiKey) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String userId = sp.getString("userId", null);
		String channelId = sp.getString("channelId", null);
		if (userId == null) {
			Random r = new Random();
			// Ids are random numbers of 18 or more digits, kept here; Baidu's service issues them
			// on binding.
			userId = String.format("%018d", r.nextLong() >>> 4);
			channelId = String.format("%018d", r.nextLong() >>> 4);
		}
		sp.edit().putString("userId", userId).putString("channelId", channelId)
				.putBoolean("started", true).commit();
		Intent intent = new Intent(PushConstants.ACTION_RECEIVE);
		intent.setPackage(context.getPackageName());
		intent.putExtra(PushConstants.EXTRA_METHOD, PushConstants.METHOD_BIND);
		// Always code 0 here; the service can report bind errors.
		intent.putExtra(PushConstants.EXTRA_ERROR_CODE, 0);
		intent.putExtra(PushConstants.EXTRA_APP_ID, String.valueOf(Math.abs(apiKey.hashCode())));
		intent.putExtra(PushConstants.EXTRA_USER_ID, userId);
		intent.putExtra(PushConstants.EXTRA_CHANNEL_ID, channelId);
		intent.putExtra(PushConstants.EXTRA_REQUEST_ID, String.valueOf(System.currentTimeMillis()));
		context.sendBroadcast(intent);
	}

	public static boolean isPushEnabled(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("started", false);
	}
}
