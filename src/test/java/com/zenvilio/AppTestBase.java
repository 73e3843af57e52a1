/*
 * Gives tests one shared server, started once in a static block, plus helpers that drive
 * Robolectric's main looper and read its records of started activities, services and dialogs. Time
 * moves only when a helper moves it: pass advances the looper clock, waitFor idles the looper and
 * polls with real sleeps, and tap first lets a second pass. After each test the server is brought
 * back up, because tests may take it down.
 */
package com.zenvilio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.zenvilio.dao.BaseDao;
import com.zenvilio.dao.LoginDao;
import com.zenvilio.server.YirenServer;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Runs the app under Robolectric against the server stand-in, started once for the JVM. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static YirenServer server;

	static {
		try {
			server = YirenServer.start(0).setSystemProperties();
		} catch (Exception e) {
			// A failed start fails loading of the class, so every test in a subclass errors
			// instead of running with no server.
			throw new IllegalStateException(e);
		}
	}

	/** CommonUtils keeps its last click time across tests while the clock starts again: a click now makes the first tap (1 s on) no double click. */
	@org.junit.Before
	public void clickClockNow() {
		android.tools.common.CommonUtils.isFastDoubleClick();
	}

	@org.junit.After
	public void serverUp() {
		server.setDown(false);
	}

	protected Application app() {
		return RuntimeEnvironment.getApplication();
	}

	protected SharedPreferences prefs() {
		return app().getSharedPreferences("yiren", 0);
	}

	/** Runs the main looper (Volley answers, posted work) until the condition holds, at most 10 s. */
	protected void waitFor(Callable<Boolean> condition) throws Exception {
		// 500 rounds with 20 ms sleeps give the 10 s bound; the condition is checked once more so
		// the assertion reports the final state.
		for (int i = 0; i < 500 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue("timed out", condition.call());
	}

	/** Lets the main looper's clock pass, so delayed work runs and CommonUtils sees no double click. */
	protected void pass(long millis) {
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
	}

	/** A tap, a moment after the previous one. */
	protected void tap(View v) {
		pass(1000);
		// Fails the test if the view has no click listener, since performClick then returns false.
		assertTrue(v.performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs in through LoginDao, which stores the profile as the app does. */
	protected void login(String name, String password) throws Exception {
		// A one-slot array lets the callback, which runs on the main looper, hand its result to
		// the lambda the wait polls.
		final Object[] answer = new Object[1];
		new LoginDao(new BaseDao.UIrefresh() {
			@Override
			public void uIrefresh(Object object) {
				answer[0] = object;
			}
		}, app()).login(name, password);
		// Any answer ends the wait, success or not; the stored username is what tells whether the
		// login took effect.
		waitFor(() -> answer[0] != null);
		assertEquals(name, prefs().getString("username", ""));
	}

	/** A new interpreter on the server with this balance, logged in (for tests that change a user's data). */
	protected YirenServer.User loginNewUser(String balance) throws Exception {
		// The last eight digits of nanoTime give a name and phone such as u12345678 and
		// 15912345678, so each call is very likely to get its own user.
		String n = String.valueOf(System.nanoTime() % 100000000L);
		YirenServer.User u = server.newUser("u" + n, "123456", "159" + n, "0086");
		u.balance = new java.math.BigDecimal(balance);
		login(u.name, u.password);
		return u;
	}

	/** Runs the app until it starts a screen, at most 10 s of app time. */
	protected void waitForStart() throws Exception {
		waitFor(() -> {
			pass(100);
			return shadowOf(app()).peekNextStartedActivity() != null;
		});
	}

	/** The dialog shown last. */
	protected Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		assertNotNull("no dialog", d);
		return d;
	}

	/** The service of this class started last (UILApplication starts ConnectionService first). */
	protected Intent startedService(Class<?> type) {
		// Intents taken from the queue before a match are consumed, so a later call sees only
		// services started after them.
		for (Intent i; (i = shadowOf(app()).getNextStartedService()) != null;) {
			if (type.getName().equals(i.getComponent().getClassName())) {
				return i;
			}
		}
		throw new AssertionError(type.getSimpleName() + " not started");
	}

	protected Intent nextStarted() {
		return shadowOf(app()).getNextStartedActivity();
	}

	/** The screen that was started last must be of this class; starts it. */
	protected <T extends Activity> T startedNext(Class<T> type) {
		// Consumes the started intent, so the next call to nextStarted sees the one after it.
		Intent intent = nextStarted();
		assertNotNull("no screen started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
