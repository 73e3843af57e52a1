/*
 * Fetches the test questions for a user id; entity parses the reply as an AnswerEntity and hands
 * it to uIrefresh.
 */
package com.zenvilio.dao;

import android.content.Context;
import android.tools.log.LogPriint;
import android.util.Log;

import com.google.gson.Gson;
import com.zenvilio.entity.AnswerEntity;
import com.zenvilio.http.VolleyHttp;

/**
 * @describe 试题的Dao
 */
public class QuestionDao extends BaseDao {

    public QuestionDao(UIrefresh uIrefresh, Context context) {
        super(uIrefresh, context);

    }

    /**
     * @param uid void
     * @describe 获取试题
     */
    public void getItem(String uid) {
        VolleyHttp volleyHttpdemo = new VolleyHttp();
        volleyHttpdemo.getItem(listener, errorListener, uid);
    }

    public void entity(String response) {
        Gson gson = new Gson();
        LogPriint.e("获取试题返回值", response);
        AnswerEntity questionEntity = gson.fromJson(response, AnswerEntity.class);
        uIrefresh.uIrefresh(questionEntity);
        // This is logged after the screen has been refreshed; String.valueOf prints "null" when
        // Gson returned null for an empty reply.
        Log.i("---->questionEntity", String.valueOf(questionEntity));
    }

}
