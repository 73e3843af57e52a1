/*
 * Robolectric tests for SettingActivity and the screens it opens: the picture upload, the sex
 * dialog, logout, the picture viewer, the nickname editor and the label picker. Every test first
 * calls settings(), which creates a new server user, logs in and builds the activity. It keeps
 * that user and the activity's controller in fields so that later steps can use them. Effects on
 * the server are checked by reading the YirenServer.User fields directly, and local effects
 * through prefs(). Pausing and resuming the stored controller makes the profile redraw after a
 * child screen has saved.
 */
package com.zenvilio.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.interpreters.activity.R;
import com.zenvilio.AppTestBase;
import com.zenvilio.server.YirenServer;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Profile, picture, nickname, labels. */
public class SettingActivityTest extends AppTestBase {
	/**
	 * Counts calls to settings() across all tests in the run, so each login name gets a different
	 * prefix even if two calls read the same clock value.
	 */
	private static int users;
	/**
	 * The server record for the current test's login; it is changed before the activity opens and
	 * read afterwards to see what the app sent.
	 */
	private YirenServer.User user;
	/**
	 * The controller of the first SettingActivity, kept so tests can pause and resume it and see
	 * what it shows on return.
	 */
	private ActivityController<SettingActivity> controller;

	/** Logs in a new user of its own and opens the profile. */
	private SettingActivity settings(String sex, String labels) throws Exception {
		// For example, the third call at a nanoTime ending in 12345 gives "set312345".
		String name = "set" + (++users) + System.nanoTime() % 100000;
		user = server.newUser(name, "pw1234", "139" + System.nanoTime() % 100000000, "0086");
		// These fields are set on the server record before login so the profile shows them; sex
		// "1" shows as 女 and "0" as 男 in these tests.
		user.sex = sex;
		user.personlabel = labels;
		// Login has to come before the activity is built, because setup() runs the create, start
		// and resume steps at once.
		login(name, "pw1234");
		controller = Robolectric.buildActivity(SettingActivity.class).setup();
		return controller.get();
	}

	private String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void profileShowsAndAPickedCroppedPictureIsUploaded() throws Exception {
		SettingActivity a = settings("1", "摄影,美食");
		// A user with no nickname gets the 未设置 placeholder, and settruename shows the login name.
		assertEquals("未设置", text(a, R.id.setnameTextView));
		assertEquals("女", text(a, R.id.setsextextview));
		assertEquals(user.name, text(a, R.id.settruename));
		assertEquals("摄影,美食", text(a, R.id.favtext));

		// After the upload there must be exactly one saved file in interpreter/scc, and its bytes
		// must equal what the server now serves at the thumbnail path, so the stored file and the
		// uploaded file are the same image.
		upload(a);
		File[] saved = new File(android.os.Environment.getExternalStorageDirectory(), "interpreter/scc").listFiles();
		assertEquals(1, saved.length);
		try (InputStream in = new URL(server.base() + "/" + user.photothumbnail).openStream()) {
			assertArrayEquals(Files.readAllBytes(saved[0].toPath()), readAll(in));
		}
		waitFor(() -> shows(a.findViewById(R.id.showpic)));
		// A second, newly built SettingActivity must also show the red picture, so the picture is
		// not held only by the first instance.
		SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
		waitFor(() -> shows(again.findViewById(R.id.showpic)));
	}

	/** Plays the gallery and the crop tool for the picture button and waits for the upload. */
	private void upload(SettingActivity a) throws Exception {
		// Tapping upheadlin starts the gallery pick for a result. The test answers it, then
		// answers the crop request that follows, and the crop request must carry the picked URI as
		// its data.
		tap(a.findViewById(R.id.upheadlin));
		ShadowActivity shadow = shadowOf(a);
		Intent pick = shadow.peekNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadow.peekNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(Uri.parse("content://media/external/images/media/7"), crop.getData());
		// A plain red 32x32 bitmap is returned as the crop result in the "data" extra, so that
		// shows() can recognise it later from a single pixel.
		Bitmap cropped = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(Color.RED);
		shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		// The thumbnail path appears in prefs only once the upload has been answered, and it must
		// match the path the server stored.
		waitFor(() -> !prefs().getString("photothumbnail", "").isEmpty());
		assertEquals(user.photothumbnail, prefs().getString("photothumbnail", ""));
	}

	/** The view shows the uploaded red picture. */
	private static boolean shows(android.view.View v) {
		android.graphics.drawable.Drawable d = ((ImageView) v).getDrawable();
		// Pixel (5,5) lies inside the 32x32 crop. A drawable that is not a BitmapDrawable, or that
		// is another picture, counts as not shown.
		return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getPixel(5, 5) == Color.RED;
	}

	private static byte[] readAll(InputStream in) throws Exception {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] b = new byte[4096];
		// Copies in chunks of up to 4096 bytes until read returns -1 at the end of the stream.
		for (int n; (n = in.read(b)) > 0;) out.write(b, 0, n);
		return out.toByteArray();
	}

	@Test
	public void sexDialogChangesTheSexOnTheServerAndOnScreen() throws Exception {
		SettingActivity a = settings("0", "");
		assertEquals("男", text(a, R.id.setsextextview));
		tap(a.findViewById(R.id.setSex));
		Dialog d = dialog();
		// With a stored sex of "0", manshow is visible when the dialog opens.
		assertEquals(android.view.View.VISIBLE, d.findViewById(R.id.manshow).getVisibility());
		// Choosing setwoman closes the dialog at once, while the label, the server's sex and the
		// "sex" pref all change to the "1" value afterwards.
		tap(d.findViewById(R.id.setwoman));
		assertFalse(d.isShowing());
		waitFor(() -> "女".equals(text(a, R.id.setsextextview)));
		assertEquals("1", user.sex);
		assertEquals("1", prefs().getString("sex", ""));
	}

	@Test
	public void logoutAsksThenClearsTheAccountAndOpensLogin() throws Exception {
		SettingActivity a = settings("0", "");
		tap(a.findViewById(R.id.logoutbutton));
		Dialog ask = dialog();
		// nifty_button1 is the button that confirms this dialog.
		assertEquals("确定要退出登录？", ((TextView) ask.findViewById(R.id.nifty_message)).getText().toString());
		tap(ask.findViewById(R.id.nifty_button1));
		waitFor(() -> a.isFinishing());
		assertFalse(user.loggedIn);
		// The default "x" makes the check fail if a key was removed, so the account keys must
		// still be present with an empty value.
		assertEquals("", prefs().getString("username", "x"));
		assertEquals("", prefs().getString("login_uid", "x"));
		startedNext(LoginActivity.class);
	}

	@Test
	public void logoutRefusedByTheServerKeepsTheAccount() throws Exception {
		SettingActivity a = settings("0", "");
		// An id the server does not know replaces the stored uid, and a new activity is built so
		// that it reads this uid.
		prefs().edit().putString("login_uid", "999999").commit();
		a = Robolectric.buildActivity(SettingActivity.class).setup().get();
		tap(a.findViewById(R.id.logoutbutton));
		tap(dialog().findViewById(R.id.nifty_button1));
		// Once the server refuses, the toast appears, the screen stays open and the stored
		// username is kept.
		waitFor(() -> "服务器异常，无法退出".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());
		assertEquals(user.name, prefs().getString("username", ""));
	}

	@Test
	public void pictureScreenShowsTheThumbnailAndClosesOnATap() throws Exception {
		SettingActivity a = settings("0", "");
		upload(a);
		tap(a.findViewById(R.id.showpic));
		ShowPicActivity show = startedNext(ShowPicActivity.class);
		waitFor(() -> shows(show.findViewById(R.id.showpicview)));
		tap(show.findViewById(R.id.dismiss));
		// A tap on dismiss finishes the picture screen at once.
		assertTrue(show.isFinishing());
	}

	@Test
	public void nicknameMustNotBeBlankAndIsShownOnReturn() throws Exception {
		// Sex is "1" here so the test can check later that saving a nickname leaves the sex
		// unchanged.
		SettingActivity a = settings("1", "");
		tap(a.findViewById(R.id.setNickname));
		SetNickname edit = startedNext(SetNickname.class);
		EditText name = (EditText) edit.findViewById(R.id.setname);
		// A name made only of spaces is refused with a toast, and the editor stays open.
		name.setText("  ");
		tap(edit.findViewById(R.id.dosave));
		assertEquals("昵称不能为空或者只包含空格", ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());
		name.setText("阿明");
		tap(edit.findViewById(R.id.dosave));
		waitFor(() -> edit.isFinishing());
		assertEquals("阿明", user.nickname);
		assertEquals("1", user.sex);
		// The nickname is read again only when the profile resumes.
		controller.pause().resume();
		assertEquals("阿明", text(a, R.id.setnameTextView));
	}

	@Test
	public void labelsComeCheckedAtMostThreeAreSaved() throws Exception {
		SettingActivity a = settings("0", "美食,潜水");
		tap(a.findViewById(R.id.setfav));
		SetFavActivity fav = startedNext(SetFavActivity.class);
		ListView list = (ListView) fav.findViewById(R.id.favlist);
		// With the stored labels 美食 and 潜水, list items 1 and 3 come up checked.
		boolean[] checked = {false, true, false, true};
		for (int i = 0; i < 4; i++) {
			assertEquals(checked[i], ((CheckBox) list.getAdapter().getView(i, null, list).findViewById(R.id.checkfav)).isChecked());
		}
		// Clicks toggle items: adding 0 and 2 makes four checked, one over the limit of three, so
		// saving is refused and the screen stays.
		list.performItemClick(null, 0, 0);
		list.performItemClick(null, 2, 2);
		tap(fav.findViewById(R.id.dosave));
		assertEquals("兴趣标签最多选择三个", ShadowToast.getTextOfLatestToast());
		assertFalse(fav.isFinishing());
		// Clicking item 1 unchecks one of the stored labels and leaves three. The saved string is
		// compared exactly, so its order is part of the check.
		list.performItemClick(null, 1, 1);
		tap(fav.findViewById(R.id.dosave));
		waitFor(() -> fav.isFinishing());
		assertEquals("潜水,歌剧,摄影", user.personlabel);
		controller.pause().resume();
		assertEquals("潜水,歌剧,摄影", text(a, R.id.favtext));
	}
}
