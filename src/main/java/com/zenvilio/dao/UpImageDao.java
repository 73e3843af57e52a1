/*
 * Uploads one image as a multipart POST on a worker thread while a horizontal progress dialog
 * tracks it. Upimages stores the file, its length and the post, shows the dialog and starts a
 * Timer, then launches upImage, which records progress counts and parses the reply. Timer ticks
 * post message 1 to redraw the bar. The finally block in upImage posts message 2, which delivers
 * the result, cancels the Timer and closes the dialog. Every step shares instance fields, so one
 * instance runs one upload at a time.
 */
package com.zenvilio.dao;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.tools.common.ShowDialog;
import android.tools.log.LogPriint;
import android.util.Log;

import com.google.gson.Gson;
import com.zenvilio.entity.UpImageEntity;
import com.zenvilio.http.HttpHelper;
import com.zenvilio.http.MyMultipartEntity;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.client.methods.HttpPost;

/**
 * 上传图片
 */
public class UpImageDao extends BaseDao {
	HttpPost httpPost = null;
	UpImageEntity upImageEntity = null;
	/**
	 * Built without a Looper argument, it binds to the constructing thread's Looper, for example
	 * the UI thread; dialog updates and the callback run there.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				try {
					// Long division: a 250,000-byte file with 125,000 sent gives 125000 / 2500 =
					// 50. Before the first progress report, upedFileLength is null and unboxing
					// throws. A file under 100 bytes makes the divisor zero. Both cases are caught
					// and leave the bar unchanged.
					int percent = Integer.parseInt(String.valueOf(upedFileLength / (fileLength / 100)));
					mProgressDialog.setProgress(percent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Arrives once per upload, also after a failure, when upImageEntity is null.
			case 2:
				uIrefresh.uIrefresh(upImageEntity);
				stoprefresh();
				mProgressDialog.dismiss();
				break;
			default:
				break;
			}
		}
	};
	private File source;
	private Long fileLength;
	private Long upedFileLength;
	private HttpHelper helper = new HttpHelper();
	private ProgressDialog mProgressDialog;
	protected Timer timer;

	public UpImageDao(UIrefresh uIrefresh, Context context) {
		super(uIrefresh, context);
	}

	public void Upimages(File source, final String uid, final String type) {
		this.source = source;
		fileLength = source.length();
		httpPost = helper.getHttppost();
		showProgress();
		startrefresh();
		new Thread(new Runnable() {
			@Override
			public void run() {
				upImage(uid, type);
			}
		}).start();
	}

	private void showProgress() {
		mProgressDialog = ShowDialog.showProgressDialog(context, "提示", "正在上传中...", ProgressDialog.STYLE_HORIZONTAL, false);
	}

	private UpImageEntity upImage(String uid, String type) {
		try {
			MyMultipartEntity.ProgressListener progressListener = new MyMultipartEntity.ProgressListener() {
				@Override
				public void transferred(long num) {
					upedFileLength = num;
				}
			};
			String response = helper.uploadNewto(uid, type, "", source, "jpg", progressListener, httpPost);
			Log.e("上传图片", response);
			Gson gson = new Gson();
			upImageEntity = gson.fromJson(response, UpImageEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
			// A failed upload hands on null, never the answer to an earlier upload.
			upImageEntity = null;
		} finally {
			handler.sendEmptyMessage(2);
		}
		return upImageEntity;
	}

	protected void startrefresh() {
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(1);
			}
		};
		timer = new Timer();
		// The first tick comes after one second, then one every two seconds until stoprefresh
		// cancels the Timer.
		timer.schedule(task, 1000, 2000);
	}

	protected void stoprefresh() {
		if (timer != null) {
			timer.cancel();
		}
	}

	@Override
	public void entity(String response) {
		Gson gson = new Gson();
		LogPriint.e("注册返回值", response);
	}

}
