/*
 * Relays an alarm broadcast to MyService: the "ActionType" extra is copied unchanged onto a new
 * service intent, so the alarm's action reaches onStartCommand.
 */
package com.example.tuitui99.webservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent Pintent =new Intent(context,MyService.class);
		
		String ddd=intent.getStringExtra("ActionType");
		Pintent.putExtra("ActionType", ddd);
		context.startService(Pintent);
	}
}
