// Stand-in for the Baidu mobile statistics SDK (not obtainable): logs how long each page was shown.
package com.baidu.mobstat;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

public class StatService {
	private static long resumedAt;

	public static void onResume(Context context) {
		resumedAt = SystemClock.elapsedRealtime();
	}

	public static void onPause(Context context) {
		Log.i("StatService", context.getClass().getSimpleName() + " shown "
				+ (SystemClock.elapsedRealtime() - resumedAt) + " ms");
	}
}
