/*
 * Sends the stop-accepting request for a user id and passes the parsed BaseEntity to the screen.
 */
package com.zenvilio.dao;

import android.content.Context;
import android.tools.log.LogPriint;

import com.google.gson.Gson;
import com.zenvilio.entity.BaseEntity;
import com.zenvilio.http.VolleyHttp;

/**
 * @describe 停止接单Dao
 */
public class AcceptExitDao extends BaseDao {

	public AcceptExitDao(UIrefresh uIrefresh, Context context) {
		super(uIrefresh, context);
	}

	public void acceptExit(String uid) {
		VolleyHttp volleyHttpdemo = new VolleyHttp();
		// The reply reaches entity through the inherited listener. On failure the screen gets a
		// NetworkErrorEntity instead.
		volleyHttpdemo.accept_exit(listener, errorListener, uid);
	}

	@Override
	public void entity(String response) {
		Gson gson = new Gson();
		LogPriint.e("停止接单返回值", response);
		// Gson parses the body into BaseEntity. JSON fields with no matching field are ignored.
		BaseEntity baseEntity = gson.fromJson(response, BaseEntity.class);
		uIrefresh.uIrefresh(baseEntity);
	}

}
