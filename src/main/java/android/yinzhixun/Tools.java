/*
 * Shows a short toast with the given text in one call.
 */
package android.yinzhixun;

import android.content.Context;
import android.widget.Toast;

public class Tools {

	public static void showShortToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
