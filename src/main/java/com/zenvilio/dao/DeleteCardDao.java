/*
 * Deletes a bank card by id and passes the reply, parsed as a BoundPhoneEntity, to the screen.
 */
package com.zenvilio.dao;

import android.content.Context;
import android.tools.log.LogPriint;

import com.google.gson.Gson;
import com.zenvilio.entity.BoundPhoneEntity;
import com.zenvilio.http.VolleyHttp;

/**
 * @describe 删除银行卡Dao
 */
public class DeleteCardDao extends BaseDao {

	public DeleteCardDao(UIrefresh uIrefresh, Context context) {
		super(uIrefresh, context);
	}

	public void deleteCard(String id) {
		VolleyHttp volleyHttpdemo = new VolleyHttp();
		// The id is passed as given, with no check for null or empty.
		volleyHttpdemo.deleteCard(listener, errorListener, id);
	}

	@Override
	public void entity(String response) {
		Gson gson = new Gson();
		LogPriint.e("删除银行卡返回值", response);
		// The screen dispatches on BoundPhoneEntity for this reply, or on NetworkErrorEntity when
		// the request fails.
		BoundPhoneEntity boundPhoneEntity = gson.fromJson(response, BoundPhoneEntity.class);
		uIrefresh.uIrefresh(boundPhoneEntity);
	}

}
