/*
 * Reports the device's connection state through ConnectivityManager. getNetworkType returns
 * "wifi", "mobile" or "none", and checkNetworkAvailable says whether an active network exists and
 * is available.
 */
package com.example.tuitui99.configs;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class config_networkTools {

	/**
	 * True only when an active network exists and its type is Wi-Fi. With no active network it
	 * returns false.
	 */
	private static boolean isWifi(Context mContext) {
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null
				&& activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return true;
		}
		return false;
	}

	/**
	 * Wi-Fi takes priority: "mobile" is returned only when Wi-Fi is neither CONNECTED nor
	 * CONNECTING. Every other combination of states keeps the default "none".
	 */
	public String getNetworkType(Context context) {
		String netType = "none";
		ConnectivityManager connManager = null;
		if (context != null) {
			connManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
		}
		if (connManager == null) {
			connManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connManager == null) {
				return netType;
			}
		}
		NetworkInfo.State wifi = connManager.getNetworkInfo(
				ConnectivityManager.TYPE_WIFI).getState();
		if (wifi == NetworkInfo.State.CONNECTED
				|| wifi == NetworkInfo.State.CONNECTING) {
			netType = "wifi";
		} else {
			// 仅在 wifi 未连接时才查询移动网络
			NetworkInfo mobileInfo = connManager.getNetworkInfo(
					ConnectivityManager.TYPE_MOBILE);
			// A missing mobile NetworkInfo gives a null state, which matches neither comparison,
			// so the result stays "none".
			NetworkInfo.State gprs = mobileInfo == null ? null : mobileInfo.getState();
			if (gprs == NetworkInfo.State.CONNECTED
					|| gprs == NetworkInfo.State.CONNECTING) {
				netType = "mobile";
			}
		}
		return netType;
	}

	/**
	 * 检测网络是否连接
	 */

	public boolean checkNetworkAvailable(Context context){
		
		boolean isNetworkAvailable = false; 
		
		ConnectivityManager connMgr = (ConnectivityManager) context  
		        .getSystemService(Context.CONNECTIVITY_SERVICE);  
		// With no active network the result stays false. Otherwise the active info is fetched
		// again, and its isAvailable flag is the result.
		if(connMgr.getActiveNetworkInfo()!=null){
			isNetworkAvailable = connMgr.getActiveNetworkInfo().isAvailable();  
		}
		
		return isNetworkAvailable;
	}
	
}
