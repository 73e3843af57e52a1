/*
 * Exercises the certificate screen. Each of its three picture slots (education, ability, id card)
 * opens a dialog that offers the camera or the gallery. photo() takes the camera path: the app
 * stores its chosen output path under "photos" in prefs, the test writes a file of the requested
 * size there, and then it returns RESULT_OK. choose() takes the gallery path through
 * ImageDirActivity, clicking the row that matches the file's absolute path and handing that
 * activity's result back. Uploads land in the server user's documents map. The id-card upload also
 * sets the user's step to "1", which the confirm button later forwards to AssessmentActivity.
 */
package com.zenvilio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import com.interpreters.activity.R;
import com.zenvilio.AppTestBase;
import com.zenvilio.chooseimages.ImageDirActivity;
import com.zenvilio.server.YirenServer;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Certificates. */
public class CertificateActivityTest extends AppTestBase {
	/**
	 * The activity under test. Each test sets it before calling the helpers, and all of them read
	 * it.
	 */
	private CertificateActivity a;

	/** The media store's part in a camera request: it scans the output file the app names. */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The device has its storage mounted, a media store and allows background data, as CertificateActivity asks. */
	@Before
	public void device() {
		// Registered under the "media" authority, so the activity's media-store calls reach
		// MediaScanner.
		Robolectric.setupContentProvider(MediaScanner.class, "media");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setBackgroundDataSetting(true);
	}

	/**
	 * Creates the parent directories, writes four fixed leading bytes, then setLength pads with
	 * zero bytes up to size. For example, a size of 2000 gives the four bytes followed by 1996
	 * zeros. The file is returned so the call can be nested inside choose().
	 */
	private static File picture(File file, long size) throws Exception {
		file.getParentFile().mkdirs();
		try (RandomAccessFile f = new RandomAccessFile(file, "rw")) {
			f.write(new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0});
			f.setLength(size);
		}
		return file;
	}

	/**
	 * Taps the slot's button and returns the picker dialog it opened.
	 */
	private Dialog picker(int button) {
		tap(a.findViewById(button));
		return dialog();
	}

	/** Takes a photo of this size for the given button, as the camera does. */
	private void photo(int button, long size) throws Exception {
		tap(picker(button).findViewById(R.id.mydilog_layout_open_camera));
		Intent camera = nextStarted();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The file must exist at the stored output path before the result is delivered, because
		// the activity checks its size on return.
		picture(new File(prefs().getString("photos", "")), size);
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
	}

	/** Chooses this file in ImageDirActivity for the given button. */
	private void choose(int button, File file) throws Exception {
		tap(picker(button).findViewById(R.id.mydilog_layout_pick_image));
		Intent pick = nextStarted();
		ImageDirActivity dir = Robolectric.buildActivity(ImageDirActivity.class, pick).setup().get();
		ListView list = (ListView) dir.findViewById(R.id.image_dir_list);
		// The directory list's adapter holds absolute path strings, so the row is found by the
		// file's absolute path.
		int i = ((android.widget.ArrayAdapter<String>) list.getAdapter()).getPosition(file.getAbsolutePath());
		list.performItemClick(null, i, i);
		// The request intent goes back unchanged, with the code and data that ImageDirActivity set
		// as its result.
		shadowOf(a).receiveResult(pick, shadowOf(dir).getResultCode(), shadowOf(dir).getResultIntent());
	}

	private void toast(String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void certificatesAndTheIdCardUploadThenTheAssessmentOpens() throws Exception {
		YirenServer.User u = loginNewUser("0");
		a = Robolectric.buildActivity(CertificateActivity.class).setup().get();
		tap(a.findViewById(R.id.certificate_ok_btn));
		// Confirming before any id card is uploaded is refused straight away.
		assertEquals("请上传身份证照片", ShadowToast.getTextOfLatestToast());

		photo(R.id.certificate_layout_education, 2000);
		toast("上传成功！");
		assertEquals(View.VISIBLE, a.findViewById(R.id.certificate_image_edability).getVisibility());
		assertNotNull(u.documents.get("certificate1"));

		File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
		// The next upload shows the same success text as the last one, so the toast is reset
		// first; otherwise the wait could pass on the old toast.
		ShadowToast.reset();
		choose(R.id.certificate_layout_ability, picture(new File(dcim, "ability.jpg"), 3000));
		toast("上传成功！");
		assertEquals(View.VISIBLE, a.findViewById(R.id.certificate_image_abability).getVisibility());
		assertNotNull(u.documents.get("certificate2"));

		choose(R.id.certificate_tv_card_button2, picture(new File(dcim, "id.jpg"), 4000));
		toast("上传身份证成功!");
		assertEquals(View.VISIBLE, a.findViewById(R.id.certificate_card_update_ok).getVisibility());
		assertNotNull(u.documents.get("idcard"));
		// Uploading the id card moves the server user to step "1".
		assertEquals("1", u.step);

		tap(a.findViewById(R.id.certificate_ok_btn));
		Intent next = nextStarted();
		assertEquals(AssessmentActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("step"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void picturesOverFiveMegabytesOrNoneChosenAreRefused() throws Exception {
		YirenServer.User u = loginNewUser("0");
		a = Robolectric.buildActivity(CertificateActivity.class).setup().get();
		// 5*1024*1024+1 is 5242881 bytes, one byte over the 5 MB limit, so the photo is refused
		// without an upload.
		photo(R.id.certificate_tv_card_button2, 5 * 1024 * 1024 + 1);
		assertEquals("您上传的图片超过5M", ShadowToast.getTextOfLatestToast());
		// Cleared so the gallery path must raise the same refusal toast on its own.
		ShadowToast.reset();
		choose(R.id.certificate_tv_card_button2, picture(new File(Environment.getExternalStorageDirectory(), "DCIM/big.jpg"), 5 * 1024 * 1024 + 1));
		assertEquals("您上传的图片超过5M", ShadowToast.getTextOfLatestToast());

		tap(picker(R.id.certificate_layout_education).findViewById(R.id.mydilog_layout_pick_image));
		// A cancelled pick gives the failure toast instead of an upload.
		shadowOf(a).receiveResult(nextStarted(), Activity.RESULT_CANCELED, null);
		assertEquals("获取图片失败", ShadowToast.getTextOfLatestToast());

		// Lets any pending upload work run, so the empty documents map proves that nothing was
		// sent.
		pass(1000);
		assertTrue(u.documents.isEmpty());
		tap(a.findViewById(R.id.certificate_ok_btn));
		assertEquals("请上传身份证照片", ShadowToast.getTextOfLatestToast());
	}
}
