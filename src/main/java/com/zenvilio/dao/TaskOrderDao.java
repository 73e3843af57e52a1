/*
 * Requests the task list for one user through VolleyHttp and turns a response string into an
 * OrderListEntity for the UI callback.
 */
package com.zenvilio.dao;

import android.content.Context;
import android.tools.log.LogPriint;
import android.util.Log;

import com.google.gson.Gson;
import com.zenvilio.entity.OrderListEntity;
import com.zenvilio.http.VolleyHttp;

/**
 * 任务列表
 */
public class TaskOrderDao extends BaseDao {

	public TaskOrderDao(UIrefresh uIrefresh, Context context) {
		super(uIrefresh, context);
	}

	public void getTaskOrder(String uid) {
		VolleyHttp volleyHttpdemo = new VolleyHttp();
		Log.e("uid",uid+"======================");
		volleyHttpdemo.taskList(listener, errorListener, uid);
	}

	@Override
	public void entity(String response) {
		Gson gson = new Gson();
		LogPriint.e("任务列表返回", response);

		// There is no null guard, unlike the answer submission: whatever Gson returns, null
		// included, goes straight to uIrefresh.
		OrderListEntity taskentity = gson.fromJson(response, OrderListEntity.class);
		uIrefresh.uIrefresh(taskentity);
	}

}
