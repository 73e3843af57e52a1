/*
 * Submits user feedback with an app type, id and phone number, and passes the parsed CommitEntity
 * back.
 */
package com.zenvilio.dao;

import android.content.Context;
import android.tools.log.LogPriint;

import com.google.gson.Gson;
import com.zenvilio.entity.CommitEntity;
import com.zenvilio.http.VolleyHttp;

/**
 * @describe 意见建议Dao
 */
public class CommitDao extends BaseDao {

	public CommitDao(UIrefresh uIrefresh, Context context) {
		super(uIrefresh, context);
	}

	public void commit(String content, String app_type, String id, String phonenum) {
		VolleyHttp volleyHttpdemo = new VolleyHttp();
		// The arguments are passed in the same order they are received.
		volleyHttpdemo.commitAdvice(listener, errorListener, content, app_type, id, phonenum);
	}

	@Override
	public void entity(String response) {
		Gson gson = new Gson();
		LogPriint.e("意见建议返回值", response);
		CommitEntity commitEntity = gson.fromJson(response, CommitEntity.class);
		// The screen gets either this entity or a NetworkErrorEntity from BaseDao.
		uIrefresh.uIrefresh(commitEntity);
	}

}
