/*
 * Sends a withdrawal request for a user, amount and account, then parses the JSON reply into an
 * EnchashmentEntity and hands it to the screen's uIrefresh callback. The request method returns
 * nothing, so results arrive only through the inherited listener and errorListener.
 */
package com.zenvilio.dao;

import android.content.Context;
import android.tools.log.LogPriint;

import com.google.gson.Gson;
import com.zenvilio.entity.EnchashmentEntity;
import com.zenvilio.http.VolleyHttp;

/**
 * @describe 取现Dao
 */
public class EnchashmentDao extends BaseDao {

    public EnchashmentDao(UIrefresh uIrefresh, Context context) {
        super(uIrefresh, context);

    }

    public void enchashment(String uid, String amount,
                            String account) {
        VolleyHttp volleyHttpdemo = new VolleyHttp();
        volleyHttpdemo.enchashment(listener, errorListener, uid, amount, account);
    }

    public void entity(String json) {
        Gson gson = new Gson();
        LogPriint.e("取现返回值", json);
        EnchashmentEntity enchashmentEntity = gson.fromJson(json, EnchashmentEntity.class);
        uIrefresh.uIrefresh(enchashmentEntity);
    }
}
