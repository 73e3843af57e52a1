package com.zenvilio.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.zenvilio.AppTestBase;
import com.zenvilio.activity.AboutUsActivity;
import com.zenvilio.dao.CheckUpdateDao;
import com.zenvilio.entity.CheckUpdateEntity;
import com.zenvilio.recvier.DownloadRecervice;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Update download. */
public class YirenUpadateServiceTest extends AppTestBase {

	@After
	public void unpublish() {
		server.publishVersion(1, "1.0", false);
	}

	/** The download intent for the published version, as the update check gives it. */
	private Intent published(File dir) throws Exception {
		server.publishVersion(3, "1.3", false);
		final CheckUpdateEntity[] v = new CheckUpdateEntity[1];
		new CheckUpdateDao(object -> v[0] = (CheckUpdateEntity) object, app()).checkUpdate(app());
		waitFor(() -> v[0] != null);
		return new Intent(app(), YirenUpadateService.class).putExtra("src", v[0].getVaddress())
				.putExtra("size", v[0].getVsize()).putExtra("md5", v[0].getVmd5()).putExtra("dirName", dir.getPath() + "/");
	}

	private void download(Intent intent) {
		Robolectric.buildService(YirenUpadateService.class, intent).create().get().onHandleIntent(intent);
	}

	@Test
	public void downloadsChecksAndAnnouncesThePackage() throws Exception {
		File dir = new File(app().getCacheDir(), "dl");
		Intent intent = published(dir);
		download(intent);
		File apk = new File(dir, "yiren-1.3.apk");
		assertEquals(intent.getStringExtra("size"), String.valueOf(apk.length()));
		List<String> sent = new ArrayList<>();
		for (Intent b : shadowOf(app()).getBroadcastIntents()) sent.add(b.getAction());
		assertTrue(sent.contains(DownloadRecervice.TAG));
		assertTrue(sent.contains(AboutUsActivity.DOWNLOAD_DONE));
		Intent install = nextStarted();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
	}

	@Test
	public void aBadMd5KeepsNoFile() throws Exception {
		File dir = new File(app().getCacheDir(), "bad");
		Intent intent = published(dir).putExtra("md5", "0123456789abcdef0123456789abcdef");
		download(intent);
		pass(100);
		assertFalse(new File(dir, "yiren-1.3.apk").exists());
		assertTrue(shadowOf(app()).getBroadcastIntents().isEmpty());
		assertEquals("更新包下载失败或校验不符，已删除", ShadowToast.getTextOfLatestToast());
	}
}
