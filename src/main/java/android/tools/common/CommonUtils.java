/*
 * Debounces taps by keeping the time of the previous call in a static field that every caller
 * shares.
 */
package android.tools.common;

/**
 * Guards against a second tap arriving before the first one's screen has opened.
 */
public class CommonUtils {
	private static long lastClickTime;

	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		// No previous call (0) is never fast: under Robolectric the clock starts near 0.
		boolean fast = lastClickTime != 0 && time - lastClickTime < 500;
		// This is updated on every call, so taps 400 ms apart keep returning true after the first
		// one.
		lastClickTime = time;
		return fast;
	}
}
