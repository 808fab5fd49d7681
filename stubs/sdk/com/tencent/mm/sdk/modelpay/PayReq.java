package com.tencent.mm.sdk.modelpay;

/**
 * Stand-in for the WeChat SDK's payment request (billing): the fields the app fills.
 */
public class PayReq {
	public String appId, partnerId, prepayId, nonceStr, timeStamp, packageValue, sign;
}
