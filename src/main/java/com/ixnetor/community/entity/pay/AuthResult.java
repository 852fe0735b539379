/*
 * Parses the raw map once, in the constructor. It keeps resultStatus, result and memo, then splits
 * result on "&" to get result_code and auth_code, and anything not found stays null.
 */
package com.ixnetor.community.entity.pay;

import android.text.TextUtils;

import java.util.Map;

/**
 * Result of an Alipay authorisation, built from the SDK's result map: resultStatus ("9000" done),
 * result (a "&"-joined key=value string holding result_code and auth_code) and memo.
 * removeBrackets strips the quotes around values.
 */
public class AuthResult {

	private String resultStatus;
	private String result;
	private String memo;
	private String resultCode;
	private String authCode;

	public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
		if (rawResult == null) {
			return;
		}
		for (Map.Entry<String, String> e : rawResult.entrySet()) {
			if (TextUtils.equals(e.getKey(), "resultStatus")) {
				resultStatus = e.getValue();
			} else if (TextUtils.equals(e.getKey(), "result")) {
				result = e.getValue();
			} else if (TextUtils.equals(e.getKey(), "memo")) {
				memo = e.getValue();
			}
		}
		// Without a result entry there is nothing to split, so resultCode and authCode stay null.
		if (result == null) {
			return;
		}
		for (String part : result.split("&")) {
			if (part.startsWith("result_code")) {
				resultCode = value(part, removeBrackets);
			} else if (part.startsWith("auth_code")) {
				authCode = value(part, removeBrackets);
			}
		}
	}

	private static String value(String part, boolean removeBrackets) {
		// Keeps the text after the first '=', or the whole part when there is none, e.g.
		// auth_code="abc" gives "abc" in quotes.
		String v = part.substring(part.indexOf('=') + 1);
		// The length check stops a value made of one quote character from making substring(1, 0)
		// throw.
		if (removeBrackets && v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2) {
			v = v.substring(1, v.length() - 1);
		}
		return v;
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

	public String getMemo() {
		return memo;
	}

	public String getResultCode() {
		return resultCode;
	}

	public String getAuthCode() {
		return authCode;
	}
}
