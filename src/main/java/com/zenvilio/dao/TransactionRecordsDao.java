/*
 * Fetches a user's transaction records through VolleyHttp, passing cursor and last on as given.
 * Each response is parsed into a TransactionRecordsEntity that goes to the UI callback.
 */
package com.zenvilio.dao;

import android.content.Context;
import android.tools.log.LogPriint;
import android.util.Log;

import com.google.gson.Gson;
import com.zenvilio.entity.TransactionRecordsEntity;
import com.zenvilio.http.VolleyHttp;

/**
 * 交易记录
 */
public class TransactionRecordsDao extends BaseDao {

	public TransactionRecordsDao(UIrefresh uIrefresh, Context context) {
		super(uIrefresh, context);
	}

	public void records(String uid, String cursor,String last) {
		Log.e("-->Records", "Records--->uid=" + uid+"cursor="+cursor+"last="+last);
		VolleyHttp volleyHttpdemo = new VolleyHttp();
		volleyHttpdemo.records(listener, errorListener, uid, cursor,last);
	}

	@Override
	public void entity(String response) {
		Gson gson = new Gson();
		LogPriint.e("查看交易记录", response);
		TransactionRecordsEntity tentity = gson.fromJson(response, TransactionRecordsEntity.class);
		// The parsed entity can be null, so the log checks it before calling getIncome; a null is
		// still forwarded to uIrefresh below.
		Log.i("entity--->", String.valueOf(tentity == null ? null : tentity.getIncome()));
		uIrefresh.uIrefresh(tentity);
	}

}
