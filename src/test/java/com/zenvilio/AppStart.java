/*
 * Walks the app from its launcher activity through up to five screens under Robolectric, building
 * each screen from the intent the previous one started. On each screen it advances the main looper
 * in 100 ms steps until a new activity is started, for at most 100 rounds, and prints the visible
 * texts. On the guide pager it jumps to the last page and taps the login button to move on.
 */
package com.zenvilio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.interpreters.activity.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The app's start (README): launches the manifest's launcher activity against the server stand-in,
 * lets the splash pass and prints each screen reached with its visible texts.
 */
public class AppStart extends AppTestBase {
	@Test
	public void start() throws Exception {
		System.out.println("server stand-in at " + server.base());
		Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		// Stops when a screen starts nothing, or after five screens, so a cycle between screens
		// cannot loop forever.
		for (int screens = 0; intent != null && screens < 5; screens++) {
			Activity activity = Robolectric.buildActivity(Activity.class.getClassLoader()
					.loadClass(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			for (int i = 0; i < 100 && shadowOf(app()).peekNextStartedActivity() == null; i++) {
				pass(100);
				Thread.sleep(20);
			}
			StringBuilder texts = new StringBuilder();
			collect(activity.getWindow().getDecorView(), texts);
			System.out.println("screen: " + activity.getClass().getSimpleName() + texts);
			ViewPager guide = (ViewPager) activity.findViewById(R.id.guide_viewpager);
			if (guide != null) {
				guide.setCurrentItem(guide.getAdapter().getCount() - 1);
				tap(activity.findViewById(R.id.bt_login));
			}
			intent = nextStarted();
		}
	}

	private static void collect(View v, StringBuilder out) {
		// A hidden view is skipped with all its children, so only what is on screen is printed.
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.append(" | ").append(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
