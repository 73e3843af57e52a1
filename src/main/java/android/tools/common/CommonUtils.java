package android.tools.common;

/**
 * Guards against a second tap arriving before the first one's screen has opened.
 */
public class CommonUtils {
	private static long lastClickTime;

	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		// No previous call (0), or a clock set back since, is never fast.
		boolean fast = lastClickTime != 0 && time >= lastClickTime && time - lastClickTime < 500;
		lastClickTime = time;
		return fast;
	}
}
