/*
 * Logs error-level messages, turning a null message into the text "null".
 */
package android.tools.log;

import android.util.Log;

public class LogPriint {

	/** msg may be null (a missing server field). */
	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
