/*
 * Requests the advertisement list with no parameters and passes the parsed AdvertisementListEntity
 * to the screen.
 */
package com.zenvilio.dao;

import android.content.Context;
import android.tools.log.LogPriint;

import com.google.gson.Gson;
import com.zenvilio.entity.AdvertisementListEntity;
import com.zenvilio.http.VolleyHttp;

/**
 * @describe 广告Dao
 */
public class AdvertisementDao extends BaseDao {

	public AdvertisementDao(UIrefresh uIrefresh, Context context) {
		super(uIrefresh, context);
	}

	public void advertisment() {
		VolleyHttp volleyHttpdemo = new VolleyHttp();
		// Each call makes a new VolleyHttp, but the listeners are this Dao's own, so every reply
		// reaches the same uIrefresh.
		volleyHttpdemo.advertisement(listener, errorListener);
	}

	@Override
	public void entity(String response) {
		Gson gson = new Gson();
		LogPriint.e("广告返回值", response);
		AdvertisementListEntity advertisementListEntity = gson.fromJson(response, AdvertisementListEntity.class);
		// Errors arrive through the same method as a NetworkErrorEntity, so the screen tells
		// results apart by type.
		uIrefresh.uIrefresh(advertisementListEntity);
	}

}
