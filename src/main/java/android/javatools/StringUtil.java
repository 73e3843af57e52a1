/*
 * Checks a mobile-number string against a fixed pattern and formats the current local time as
 * text.
 */
package android.javatools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

public class StringUtil {

	/** A mainland mobile number: 11 digits starting with 13, 14, 15, 17 or 18. */
	public static boolean isMobileNO(String mobile) {
		// The pattern must match the whole string, so 12 digits or a leading space fail.
		return Pattern.matches("^1[34578]\\d{9}$", mobile);
	}

	/** The current time, e.g. 2015-06-01 14:30. */
	public String time() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}
}
