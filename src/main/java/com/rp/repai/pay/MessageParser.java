/*
 * Pulls resultStatus and memo out of the raw string once, in the constructor. getMessage turns the
 * status into a fixed message, falling back to the memo and then to a general failure text.
 */
package com.rp.repai.pay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 解析支付宝返回的结果串 resultStatus={...};memo={...};result={...}，给出提示文字。
 */
public class MessageParser {

	private final String resultStatus;
	private final String memo;

	public MessageParser(String raw) {
		resultStatus = field(raw, "resultStatus");
		memo = field(raw, "memo");
	}

	private static String field(String raw, String name) {
		if (raw == null) {
			return "";
		}
		// Captures everything between name={ and the first }. For "resultStatus={9000};memo={}" it
		// gives "9000", and an absent field gives "".
		Matcher m = Pattern.compile(name + "=\\{([^}]*)\\}").matcher(raw);
		return m.find() ? m.group(1) : "";
	}

	public String getMessage() {
		if ("9000".equals(resultStatus)) {
			return "支付成功";
		} else if ("8000".equals(resultStatus)) {
			return "支付结果确认中";
		} else if ("4000".equals(resultStatus)) {
			return "订单支付失败";
		} else if ("6001".equals(resultStatus)) {
			return "已取消支付";
		} else if ("6002".equals(resultStatus)) {
			return "网络连接出错";
		}
		// A status not listed above shows the server's memo when there is one.
		return memo.length() > 0 ? memo : "支付失败";
	}
}
