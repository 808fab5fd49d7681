/*
 * Looks up the device id in order: the telephony id first, then the Android id, then "", so mIMEI
 * is never null.
 */
package com.example.tuitui99.api;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * The device's identity sent with registration and password recovery.
 */
public class PhoneInfo {
	/** The IMEI; the Android id where the system withholds it; "" when neither is known. */
	public String mIMEI;

	public static PhoneInfo getPhoneInfo(Context context) {
		PhoneInfo info = new PhoneInfo();
		try {
			// The SecurityException thrown when the system refuses access to the device id is
			// swallowed, and the code falls through to the Android id.
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			info.mIMEI = tm.getDeviceId();
		} catch (SecurityException e) {
		}
		if (info.mIMEI == null) {
			info.mIMEI = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		if (info.mIMEI == null) {
			info.mIMEI = "";
		}
		return info;
	}
}
