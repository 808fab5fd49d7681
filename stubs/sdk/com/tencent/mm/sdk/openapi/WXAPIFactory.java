package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Stand-in for the WeChat SDK's factory (billing): WeChat reads as not installed (support API 0)
 * unless a test's own call to setSupportApi says otherwise; sendReq pays nothing.
 */
public class WXAPIFactory {
	private static int supportApi = 0;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			public int getWXAppSupportAPI() {
				return supportApi;
			}

			public boolean sendReq(PayReq req) {
				return false;
			}
		};
	}

	/** For tests: the support API level the next APIs report. */
	public static void setSupportApi(int level) {
		supportApi = level;
	}
}
