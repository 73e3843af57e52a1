/*
 * Sends the installed version code to the server's update check and passes the parsed
 * CheckUpdateEntity back.
 */
package com.zenvilio.dao;

import android.content.Context;
import android.tools.common.AndroidTools;
import android.tools.log.LogPriint;

import com.google.gson.Gson;
import com.zenvilio.entity.CheckUpdateEntity;
import com.zenvilio.http.VolleyHttp;

/**
 * @describe 检查更新Dao
 */
public class CheckUpdateDao extends BaseDao {

	public CheckUpdateDao(UIrefresh uIrefresh, Context context) {
		super(uIrefresh, context);
	}

	/**
	 * This uses the context argument rather than the stored one; only the app's own package is
	 * read from it.
	 */
	public void checkUpdate(Context context) {
		VolleyHttp volleyHttpdemo = new VolleyHttp();
		// The version code is sent as decimal text, so 12 becomes "12". A failed package lookup
		// throws IllegalStateException before any request is made.
		volleyHttpdemo.checkUpdate(listener, errorListener, String.valueOf(AndroidTools.getAppVersionCode(context)));
	}

	@Override
	public void entity(String response) {
		Gson gson = new Gson();
		LogPriint.e("检查更新返回值", response);
		CheckUpdateEntity checkUpdateEntity = gson.fromJson(response, CheckUpdateEntity.class);
		uIrefresh.uIrefresh(checkUpdateEntity);
	}

}
