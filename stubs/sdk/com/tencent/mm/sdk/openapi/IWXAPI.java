package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Stand-in for the WeChat SDK's API (billing): see WXAPIFactory.
 */
public interface IWXAPI {
	int getWXAppSupportAPI();

	boolean sendReq(PayReq req);
}
