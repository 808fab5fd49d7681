/*
 * Extracts resultStatus and memo from the raw answer with a regex, and getResult maps the status
 * to a message. Four status values have fixed texts; any other status reports a failure and adds
 * the memo to it.
 */
package com.example.tuitui99.alipay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the payment SDK's answer (resultStatus={...};memo={...};result={...}) into the message
 * the pay screen shows: it holds 成功 only when paid and 取消 when the user cancelled.
 */
public class Result {
	private final String status;
	private final String memo;

	public Result(String raw) {
		status = field(raw, "resultStatus");
		memo = field(raw, "memo");
	}

	public String getResult() {
		if ("9000".equals(status)) {
			return "支付成功";
		}
		if ("6001".equals(status)) {
			return "支付已取消";
		}
		if ("8000".equals(status)) {
			return "支付结果确认中";
		}
		if ("6002".equals(status)) {
			return "网络连接出错，支付失败";
		}
		// A memo such as 余额不足 gives 支付失败：余额不足; an empty memo, or one containing 成功 or 取消, gives
		// plain 支付失败.
		return memo.length() > 0 && !memo.contains("成功") && !memo.contains("取消") ? "支付失败：" + memo : "支付失败";
	}

	private static String field(String raw, String name) {
		if (raw == null) {
			return "";
		}
		// The value runs up to the first closing brace; a missing field or a null raw gives "",
		// which makes getResult return plain 支付失败.
		Matcher m = Pattern.compile(name + "=\\{([^}]*)\\}").matcher(raw);
		return m.find() ? m.group(1) : "";
	}
}
