/*
 * Uploads an ID image as a multipart POST on a background thread while a non-cancelable spinner
 * shows. The thread stores the parsed reply in bindcidEntity and then messages a Handler, which,
 * on the thread that created this Dao, hands the result to the screen and dismisses the spinner.
 * entity is empty because this path doesn't use the Volley listeners.
 */
package com.zenvilio.dao;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.tools.common.ShowDialog;
import android.util.Log;

import com.google.gson.Gson;
import com.zenvilio.entity.BindcidEntity;
import com.zenvilio.http.HttpHelper;
import com.zenvilio.http.MyMultipartEntity;

import java.io.File;

import org.apache.http.client.methods.HttpPost;

/**
 * 上传身份证
 */
public class DatumDao extends BaseDao {
	BindcidEntity bindcidEntity = null;
	/**
	 * A Handler built with no Looper binds to the creating thread's looper, so this Dao must be
	 * created on a thread with one, such as the main thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// bindcidEntity stays null when the upload or parsing throws, so the screen then
			// receives null.
			uIrefresh.uIrefresh(bindcidEntity);
			mProgressDialog.dismiss();
		}
	};
	private HttpHelper helper = new HttpHelper();
	private ProgressDialog mProgressDialog;

	public DatumDao(UIrefresh uIrefresh, Context context) {
		super(uIrefresh, context);
	}

	public void Upimages(final File source, final String uid) {
		// The POST is taken on the calling thread before the worker starts, and it is final so the
		// runnable can use it.
		final HttpPost httpPost = helper.getHttppostdatum();
		mProgressDialog = ShowDialog.showProgressDialog(context, "提示", "正在上传中...", ProgressDialog.STYLE_SPINNER, false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Upload progress callbacks are ignored.
					String response = helper.uploadNewto(uid, "", source, "jpg", new MyMultipartEntity.ProgressListener() {
						@Override
						public void transferred(long num) {
						}
					}, httpPost);
					Log.e("上传身份证", response);
					bindcidEntity = new Gson().fromJson(response, BindcidEntity.class);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Because this is in finally, the spinner is dismissed and the screen notified
					// even after an exception. The handler doesn't read the message code.
					handler.sendEmptyMessage(2);
				}
			}
		}).start();
	}

	@Override
	public void entity(String response) {
	}

}
