/*
 * Submits a user's bank card details (holder name, bank, branch and card number) and passes the
 * parsed BindCardEntity to the screen.
 */
package com.zenvilio.dao;

import android.content.Context;
import android.tools.log.LogPriint;

import com.google.gson.Gson;
import com.zenvilio.entity.BindCardEntity;
import com.zenvilio.http.VolleyHttp;

/**
 * @describe 绑定银行卡Dao
 */
public class BindCardDao extends BaseDao {

	public BindCardDao(UIrefresh uIrefresh, Context context) {
		super(uIrefresh, context);
	}

	public void bindCard(String uid, String uname, String bank_name, String bank_branch, String card_no) {
		VolleyHttp volleyHttpdemo = new VolleyHttp();
		// The arguments go through in this order, and VolleyHttp.bindCard decides how they map to
		// request fields.
		volleyHttpdemo.bindCard(listener, errorListener, uid, uname, bank_name, bank_branch, card_no);
	}

	@Override
	public void entity(String response) {
		Gson gson = new Gson();
		// The full reply body is logged at error level before parsing.
		LogPriint.e("绑定银行卡返回值", response);
		BindCardEntity bindCardEntity = gson.fromJson(response, BindCardEntity.class);
		uIrefresh.uIrefresh(bindCardEntity);
	}

}
