/*
 * The base for request objects. A subclass starts a request with the inherited listener pair; a
 * success goes to entity, which parses the body and calls uIrefresh. A failure calls uIrefresh
 * with a NetworkErrorEntity, so the screen receives one Object and dispatches on its type.
 */
package com.zenvilio.dao;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenvilio.entity.NetworkErrorEntity;

/**
 * @describe Dao的基类：请求结果经 entity 解析后交给 uIrefresh
 */
public abstract class BaseDao {
	protected UIrefresh uIrefresh;
	protected Context context;
	/**
	 * Volley delivers responses on the main thread, so entity and uIrefresh run there.
	 */
	protected Response.Listener<String> listener = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			entity(response);
		}
	};
	// 请求失败时交给界面一个 NetworkErrorEntity
	protected Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			uIrefresh.uIrefresh(new NetworkErrorEntity());
		}
	};

	public BaseDao(UIrefresh uIrefresh, Context context) {
		this.uIrefresh = uIrefresh;
		this.context = context;
	}

	/**
	 * Receives the raw response body. Each subclass parses it into its own entity type.
	 */
	public abstract void entity(String response);

	public interface UIrefresh {
		void uIrefresh(Object object);
	}
}
