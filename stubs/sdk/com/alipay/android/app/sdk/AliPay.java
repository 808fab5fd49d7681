package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

/**
 * Stand-in for the Alipay payment SDK (billing): pay takes no money and answers unpaid, in the
 * SDK's answer format resultStatus={...};memo={...};result={...}. Only a test's own call to
 * setAnswer may make it answer otherwise.
 */
public class AliPay {
	private static final String UNPAID = "resultStatus={4000};memo={支付服务不可用};result={}";
	private static String answer = UNPAID;

	public AliPay(Activity activity, Handler handler) {
	}

	/**
	 * Ignores orderInfo and returns at once, where Alipay's pay blocks.
	 */
	public String pay(String orderInfo) {
		return answer;
	}

	/** For tests: the next answers of pay; null restores the unpaid one. */
	public static void setAnswer(String next) {
		answer = next != null ? next : UNPAID;
	}
}
