/*
 * Requests the card list for a user id and turns the JSON reply into a CardListEntity passed to
 * uIrefresh. As with the other BaseDao subclasses, getCard only starts the request, and the
 * outcome comes back through listener or errorListener.
 */
package com.zenvilio.dao;

import android.content.Context;
import android.tools.log.LogPriint;

import com.google.gson.Gson;
import com.zenvilio.entity.CardListEntity;
import com.zenvilio.http.VolleyHttp;

/**
 * @describe 获取银行卡列表
 */
public class GetCardsDao extends BaseDao {

    public GetCardsDao(UIrefresh uIrefresh, Context context) {
        super(uIrefresh, context);
    }

    public void getCard(String uid) {
        VolleyHttp volleyHttpdemo = new VolleyHttp();
        volleyHttpdemo.getCard(listener, errorListener, uid);
    }

    public void entity(String json) {
        Gson gson = new Gson();
        LogPriint.e("获取银行卡列表返回值", json);
        CardListEntity cardListEntity = gson.fromJson(json, CardListEntity.class);
        uIrefresh.uIrefresh(cardListEntity);
    }

}
