/*
 * Sends a password change through VolleyHttp with phone, code, new password and area code. The
 * reply is parsed into a BoundPhoneEntity, the same type the voice upload uses, and passed to the
 * UI callback.
 */
package com.zenvilio.dao;

import android.content.Context;
import android.tools.log.LogPriint;

import com.google.gson.Gson;
import com.zenvilio.entity.BoundPhoneEntity;
import com.zenvilio.http.VolleyHttp;

/**
 * 修改密码
 */
public class UpdatePassWordDao extends BaseDao {

	public UpdatePassWordDao(UIrefresh uIrefresh, Context context) {
		super(uIrefresh, context);
	}

	public void updatePassWord(String phone, String code, String new_pw,String areacode) {
		VolleyHttp volleyHttpdemo = new VolleyHttp();
		volleyHttpdemo.updatePassWord(listener, errorListener, phone, code, new_pw,areacode);
	}

	@Override
	public void entity(String response) {
		Gson gson = new Gson();
		LogPriint.e("修改密码返回值", response);
		BoundPhoneEntity bpEntity = gson.fromJson(response, BoundPhoneEntity.class);
		uIrefresh.uIrefresh(bpEntity);
	}

}
