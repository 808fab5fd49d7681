package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Stand-in for the WeChat SDK's factory (billing): WeChat reads as not installed (support API 0)
 * and sendReq pays nothing.
 */
public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			public int getWXAppSupportAPI() {
				return 0;
			}

			public boolean sendReq(PayReq req) {
				return false;
			}
		};
	}
}
