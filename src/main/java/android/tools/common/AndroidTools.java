/*
 * Reads the app's own package record from the PackageManager and exposes its version code and
 * version name.
 */
package android.tools.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The installed app's version, for comparing with the server's.
 */
public class AndroidTools {

	private static PackageInfo packageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// The app is asking about its own package, so the checked lookup failure is rethrown
			// unchecked and callers need no try block.
			throw new IllegalStateException(e);
		}
	}

	public static int getAppVersionCode(Context context) {
		return packageInfo(context).versionCode;
	}

	public static String getAppVersionName(Context context) {
		return packageInfo(context).versionName;
	}
}
