/*
 * Builds an explicit intent to an activity class, adds string extras from name–value pairs and
 * starts it.
 */
package android.tools.common;

import android.app.Activity;
import android.content.Intent;

import org.apache.http.message.BasicNameValuePair;

public class IntentUtil {

	/** Starts cls with each pair as a String extra. */
	public static void start_activity(Activity activity, Class<?> cls, BasicNameValuePair... pairs) {
		Intent intent = new Intent(activity, cls);
		for (BasicNameValuePair pair : pairs) {
			// If a name repeats, the last pair's value wins, because putExtra overwrites.
			intent.putExtra(pair.getName(), pair.getValue());
		}
		activity.startActivity(intent);
	}
}
