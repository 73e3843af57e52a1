/*
 * Fetches the call detail for a task id and passes the parsed CallDetailEntity to the screen.
 */
package com.zenvilio.dao;

import android.content.Context;
import android.tools.log.LogPriint;

import com.google.gson.Gson;
import com.zenvilio.entity.CallDetailEntity;
import com.zenvilio.http.VolleyHttp;

/**
 * @describe 通话明细Dao
 */
public class CallDetailDao extends BaseDao {

	public CallDetailDao(UIrefresh uIrefresh, Context context) {
		super(uIrefresh, context);
	}

	public void getcalldetail(String taskid) {
		VolleyHttp volleyHttpdemo = new VolleyHttp();
		// The task id is passed as given, with no check for null or empty.
		volleyHttpdemo.call_detail(listener, errorListener, taskid);
	}

	@Override
	public void entity(String response) {
		Gson gson = new Gson();
		LogPriint.e("通话明细返回值", response);
		// The screen receives either this entity or a NetworkErrorEntity and dispatches on the
		// type.
		CallDetailEntity callDetailEntity = gson.fromJson(response, CallDetailEntity.class);
		uIrefresh.uIrefresh(callDetailEntity);
	}

}
