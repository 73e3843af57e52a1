/*
 * Uploads a user's avatar image as a multipart POST on a worker thread, with the same dialog,
 * Timer and handler scheme as the image upload. It uses the post from getHttppostHead and passes
 * no type argument. UpAvatar fills source, fileLength and httpPost before upavatar runs, so the
 * percent math has a length to divide by. Message 2, posted from the finally block in upavatar,
 * hands upPhotoEntity to uIrefresh, stops the Timer and dismisses the dialog.
 */
package com.zenvilio.dao;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.tools.common.ShowDialog;
import android.util.Log;

import com.google.gson.Gson;
import com.zenvilio.entity.UpPhotoEntity;
import com.zenvilio.http.HttpHelper;
import com.zenvilio.http.MyMultipartEntity;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.client.methods.HttpPost;

/**
 * 上传用户头像
 */
public class UpLoadAvatar extends BaseDao {
	HttpPost httpPost = null;
	UpPhotoEntity upPhotoEntity = null;
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				try {
					// Example: 500,000 bytes in total with 100,000 sent gives 100000 / 5000 = 20
					// percent. A null count or a file under 100 bytes throws here and is caught,
					// so the bar waits for the next tick.
					int percent = Integer.parseInt(String.valueOf(upedFileLength / (fileLength / 100)));
					mProgressDialog.setProgress(percent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// After a failed upload or a null parse, upPhotoEntity is null, so the callback must
			// accept null.
			case 2:
				uIrefresh.uIrefresh(upPhotoEntity);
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

	public UpLoadAvatar(UIrefresh uIrefresh, Context context) {
		super(uIrefresh, context);
	}

	public void UpAvatar(File source, final String uid) {
		this.source = source;
		fileLength = source.length();
		httpPost = helper.getHttppostHead();
		showProgress();
		startrefresh();
		new Thread(new Runnable() {
			@Override
			public void run() {
				upavatar(uid);
			}
		}).start();
	}

	private void showProgress() {
		mProgressDialog = ShowDialog.showProgressDialog(context, "提示", "正在上传中...", ProgressDialog.STYLE_HORIZONTAL, false);
	}

	private UpPhotoEntity upavatar(String uid) {
		try {
			MyMultipartEntity.ProgressListener progressListener = new MyMultipartEntity.ProgressListener() {
				@Override
				public void transferred(long num) {
					upedFileLength = num;
				}
			};
			String response = helper.uploadNewto(uid, "", source, "jpg", progressListener, httpPost);
			Log.e("上传图片", response);
			Gson gson = new Gson();
			upPhotoEntity = gson.fromJson(response, UpPhotoEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
			// A failed upload hands on null, never the answer to an earlier upload.
			upPhotoEntity = null;
		} finally {
			handler.sendEmptyMessage(2);
		}
		return upPhotoEntity;
	}

	protected void startrefresh() {
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(1);
			}
		};
		timer = new Timer();
		timer.schedule(task, 1000, 2000);
	}

	protected void stoprefresh() {
		if (timer != null) {
			timer.cancel();
		}
	}

	@Override
	public void entity(String response) {
	}

}
