/*
 * Requests a user's account details through VolleyHttp and parses each response string into a
 * WalletEntity for the UI callback.
 */
package com.zenvilio.dao;

import android.content.Context;
import android.tools.log.LogPriint;
import android.util.Log;

import com.google.gson.Gson;
import com.zenvilio.entity.WalletEntity;
import com.zenvilio.http.VolleyHttp;

/**
 * 查看账户
 */
public class WalletDao extends BaseDao {

	public WalletDao(UIrefresh uIrefresh, Context context) {
		super(uIrefresh, context);
	}

	public void checkAccount(String uid) {
		Log.e("-->checkAccount", "checkAccount--->" + uid);
		VolleyHttp volleyHttpdemo = new VolleyHttp();
		volleyHttpdemo.checkAccount(listener, errorListener, uid);
	}

	@Override
	public void entity(String response) {
		Gson gson = new Gson();
		LogPriint.e("查看账户返回值", response);
		WalletEntity wEntity = gson.fromJson(response, WalletEntity.class);
		// The log guards against a null entity before calling getInterpreter; a null is still
		// passed on to uIrefresh.
		Log.i("entity--->", String.valueOf(wEntity == null ? null : wEntity.getInterpreter()));
		uIrefresh.uIrefresh(wEntity);
	}

}
