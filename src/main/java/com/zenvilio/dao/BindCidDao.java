/*
 * Links a push client id to a user id on the server and passes the parsed BindcidEntity to the
 * screen.
 */
package com.zenvilio.dao;

import android.content.Context;
import android.tools.log.LogPriint;

import com.google.gson.Gson;
import com.zenvilio.entity.BindcidEntity;
import com.zenvilio.http.VolleyHttp;

/**
 * @describe 绑定推送cid的Dao
 */
public class BindCidDao extends BaseDao {

	public BindCidDao(UIrefresh uIrefresh, Context context) {
		super(uIrefresh, context);
	}

	public void bindcid(String cid, String uid) {
		VolleyHttp volleyHttpdemo = new VolleyHttp();
		// cid comes first and uid second, and both are passed unchanged.
		volleyHttpdemo.bindcid(listener, errorListener, cid, uid);
	}

	@Override
	public void entity(String response) {
		Gson gson = new Gson();
		LogPriint.e("绑定cid返回值", response);
		BindcidEntity bindcidEntity = gson.fromJson(response, BindcidEntity.class);
		// A failed request never reaches here; BaseDao sends a NetworkErrorEntity to the screen
		// instead.
		uIrefresh.uIrefresh(bindcidEntity);
	}

}
