/*
 * Runs on the IntentService worker thread and streams the file at the src extra into dirName,
 * hashing it as it is written. The file is accepted only if its length equals the size extra and
 * its lower-case hex MD5 matches the md5 extra, with case ignored. A failed download or a mismatch
 * deletes the file and shows a toast. On success the service sends two broadcasts and opens the
 * package installer on the file.
 */
package com.zenvilio.service;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.zenvilio.activity.AboutUsActivity;
import com.zenvilio.http.HttpHelper;
import com.zenvilio.recvier.DownloadRecervice;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * 下载更新包：把 "src" 存到 "dirName"，核对 "size" 和 "md5"，通知下载完成并打开安装
 */
public class YirenUpadateService extends IntentService {

	public YirenUpadateService() {
		super("YirenUpadateService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String src = intent.getStringExtra("src");
		// The file is named after the last path segment of src, so a src ending in
		// /download/yiren-1.1.apk is saved as yiren-1.1.apk in dirName.
		File file = new File(intent.getStringExtra("dirName"), src.substring(src.lastIndexOf('/') + 1));
		boolean ok;
		try {
			file.getParentFile().mkdirs();
			InputStream in = HttpHelper.getHttpUrlConn(src).getInputStream();
			FileOutputStream out = new FileOutputStream(file);
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] buffer = new byte[8192];
			// Each chunk goes to both the file and the digest, so the hash covers exactly the
			// bytes written.
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
				digest.update(buffer, 0, n);
			}
			out.close();
			in.close();
			// %032x pads the unsigned digest to 32 hex digits and so keeps the leading zeros that
			// BigInteger drops; a missing size or md5 extra makes the comparison false.
			ok = String.valueOf(file.length()).equals(intent.getStringExtra("size"))
					&& String.format("%032x", new BigInteger(1, digest.digest())).equalsIgnoreCase(intent.getStringExtra("md5"));
		} catch (Exception e) {
			e.printStackTrace();
			ok = false;
		}
		if (!ok) {
			// Any exception, a failed connection included, also lands here, so a partly written
			// file is removed.
			file.delete();
			showToast("更新包下载失败或校验不符，已删除");
			return;
		}
		sendBroadcast(new Intent(DownloadRecervice.TAG));
		sendBroadcast(new Intent(AboutUsActivity.DOWNLOAD_DONE));
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(install);
	}

	/** 工作线程里不能直接弹 Toast，交给主线程 */
	private void showToast(final String text) {
		Log.e("YirenUpadateService", text);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
			}
		});
	}
}
