/*
 * Asks the server through VolleyHttp to send a code to a phone number with its area code, and
 * parses the reply into an UpSendmailEntity for the UI callback.
 */
package com.zenvilio.dao;

import android.content.Context;
import android.tools.log.LogPriint;

import com.google.gson.Gson;
import com.zenvilio.entity.UpSendmailEntity;
import com.zenvilio.http.VolleyHttp;

/**
 * 发送验证码
 */
public class UpSendmailDao extends BaseDao {

	public UpSendmailDao(UIrefresh uIrefresh, Context context) {
		super(uIrefresh, context);
	}

	public void upSendmail(String phone, String areacode) {
		VolleyHttp volleyHttpdemo = new VolleyHttp();
		volleyHttpdemo.upSendmail(listener, errorListener, phone, areacode);
	}

	@Override
	public void entity(String response) {
		Gson gson = new Gson();
		LogPriint.e("修改密码返回值", response);
		// There is no null check, so a null parse result still reaches uIrefresh.
		UpSendmailEntity upSendmailEntity = gson.fromJson(response, UpSendmailEntity.class);
		uIrefresh.uIrefresh(upSendmailEntity);
	}

}
