/*
 * Uploads a voice recording as an mp3 multipart POST on a worker thread, sending uid, qid and
 * isEnd with it, and shows a horizontal progress dialog meanwhile. It has no base class, unlike
 * the other upload classes: it keeps its own context and HttpHelper and reports through its own
 * UpMp3refresh interface. UpMP3 sets the file fields and the post, shows the dialog and starts a
 * Timer. Then upMP3 parses the reply into a BoundPhoneEntity, and message 2 delivers it and tears
 * the progress display down.
 */
package com.zenvilio.dao;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.tools.common.ShowDialog;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.zenvilio.entity.BoundPhoneEntity;
import com.zenvilio.http.HttpHelper;
import com.zenvilio.http.MyMultipartEntity;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.client.methods.HttpPost;

/**
 * 上传语音文件
 */
public class UpMp3Dao {
	HttpPost httpPost = null;
	BoundPhoneEntity upMp3Entity = null;
	/**
	 * Uses the Looper of the thread that constructs this object, so it must be built on the UI
	 * thread or another Looper thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				try {
					// Example: 1,000,000 bytes with 300,000 sent gives 300000 / 10000 = 30.
					// Exceptions from a null count or a file under 100 bytes are caught.
					int percent = Integer.parseInt(String.valueOf(upedFileLength / (fileLength / 100)));
					mProgressDialog.setProgress(percent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:
				// Reached after success or failure; on a failed upload upMp3Entity is null.
				upMp3refresh.upMp3refresh(upMp3Entity);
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
	private HttpHelper helper;
	private ProgressDialog mProgressDialog;
	protected Timer timer;
	private Context context;
	private UpMp3refresh upMp3refresh;
	private View.OnClickListener onClickListener;

	public UpMp3Dao(Context context, UpMp3refresh upMp3refresh) {
		this.context = context;
		this.helper = new HttpHelper();
		this.upMp3refresh = upMp3refresh;
	}

	public void UpMP3(File source, final String uid, final String qid, final String isEnd) {
		this.source = source;
		fileLength = source.length();
		httpPost = helper.getMp3Httppost();
		showProgress();
		startrefresh();
		new Thread(new Runnable() {
			@Override
			public void run() {
				upMP3(uid, qid, isEnd);
			}
		}).start();
	}

	private void showProgress() {
		mProgressDialog = ShowDialog.showProgressDialog(context, "提示", "正在上传中...", ProgressDialog.STYLE_HORIZONTAL, false);
	}

	private BoundPhoneEntity upMP3(String uid, String qid, String isEnd) {
		try {
			MyMultipartEntity.ProgressListener progressListener = new MyMultipartEntity.ProgressListener() {
				@Override
				public void transferred(long num) {
					upedFileLength = num;
				}
			};
			String response = helper.uploadtoMP3(isEnd, uid, qid, source, "mp3", progressListener, httpPost);
			Log.e("上传语音", response);
			Gson gson = new Gson();
			upMp3Entity = gson.fromJson(response, BoundPhoneEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
			// A failed upload hands on null, never the answer to an earlier upload.
			upMp3Entity = null;
		} finally {
			handler.sendEmptyMessage(2);
		}
		return upMp3Entity;
	}

	protected void startrefresh() {
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(1);
			}
		};
		timer = new Timer();
		// Ticks start after one second and repeat every two seconds until stoprefresh cancels
		// them.
		timer.schedule(task, 1000, 2000);
	}

	protected void stoprefresh() {
		if (timer != null) {
			timer.cancel();
		}
	}

	/**
	 * Callback for the upload result; the argument is the parsed BoundPhoneEntity or null.
	 */
	public interface UpMp3refresh {

		void upMp3refresh(Object object);
	}

}
