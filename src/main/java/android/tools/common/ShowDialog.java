/*
 * Wrappers that build and show a toast or a progress dialog in one call.
 */
package android.tools.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

public class ShowDialog {

	/** longTime: LENGTH_LONG, else LENGTH_SHORT. */
	public static void showMessageInToast(Context context, String message, boolean longTime) {
		Toast.makeText(context, message, longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	/** Shows and returns a progress dialog of the given ProgressDialog style. */
	public static ProgressDialog showProgressDialog(Context context, String title, String message,
			int style, boolean cancelable) {
		// The caller keeps the returned dialog and must dismiss it. With cancelable false the back
		// key can't close it.
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setProgressStyle(style);
		dialog.setCancelable(cancelable);
		// The dialog is already visible when it is returned.
		dialog.show();
		return dialog;
	}
}
