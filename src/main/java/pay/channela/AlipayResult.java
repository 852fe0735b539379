/*
 * Splits the raw Alipay result on ";" and keeps the text inside the braces of each known key.
 * Missing keys stay null.
 */
package pay.channela;

import android.text.TextUtils;

/**
 * Parses the result string of an Alipay payment, "resultStatus={9000};memo={...};result={...}":
 * resultStatus "9000" paid, "8000" waiting for confirmation, anything else failed.
 */
public class AlipayResult {

	private String resultStatus;
	private String result;
	private String memo;

	public AlipayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			// Null or empty input leaves all three fields null.
			return;
		}
		for (String part : rawResult.split(";")) {
			// This must be tested before "result", because "resultStatus" also starts with
			// "result" and would otherwise land in result.
			if (part.startsWith("resultStatus")) {
				resultStatus = value(part, "resultStatus");
			} else if (part.startsWith("result")) {
				result = value(part, "result");
			} else if (part.startsWith("memo")) {
				memo = value(part, "memo");
			}
		}
	}

	private static String value(String part, String key) {
		String prefix = key + "={";
		int start = part.indexOf(prefix);
		// lastIndexOf keeps braces inside the value, e.g. "result={a}b}" gives "a}b".
		int end = part.lastIndexOf('}');
		// A part with no "key={" or no closing brace after it gives "".
		if (start < 0 || end < start + prefix.length()) {
			return "";
		}
		return part.substring(start + prefix.length(), end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

	public String getMessage() {
		return memo;
	}
}
