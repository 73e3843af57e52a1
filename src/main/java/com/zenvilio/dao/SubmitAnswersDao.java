/*
 * Sends one answer submission through VolleyHttp with the inherited listener pair. A non-null
 * response string is parsed into a QuestionSubmitEntity and handed to the UI callback given at
 * construction.
 */
package com.zenvilio.dao;

import android.content.Context;

import com.google.gson.Gson;
import com.zenvilio.entity.QuestionSubmitEntity;
import com.zenvilio.http.VolleyHttp;
import com.umeng.socialize.utils.Log;

/**
 * 提交答案接口
 */
public class SubmitAnswersDao extends BaseDao {

	public SubmitAnswersDao(UIrefresh uIrefresh, Context context) {
		super(uIrefresh, context);
	}

	public void submit(String uid, String qid, String result, String isEnd) {
		VolleyHttp volleyHttpdemo = new VolleyHttp();
		volleyHttpdemo
				.submit(listener, errorListener, uid, qid, result, isEnd);
	}

	@Override
	public void entity(String response) {
		Gson gson = new Gson();
		// A null response is dropped here, so the callback is not called at all rather than being
		// given null.
		if(response!=null){
			Log.i("res___>", "response=" + response);
			QuestionSubmitEntity questionSubmitEntity = gson.fromJson(response, QuestionSubmitEntity.class);
			uIrefresh.uIrefresh(questionSubmitEntity);
		}
	}

}
