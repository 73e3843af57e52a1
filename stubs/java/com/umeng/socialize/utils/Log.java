// Stand-in for the Umeng social share SDK (not obtainable): its log, written to android.util.Log.
package com.umeng.socialize.utils;

public class Log {
	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}
}
