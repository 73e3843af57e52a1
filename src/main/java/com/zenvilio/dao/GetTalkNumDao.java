/*
 * Starts the getTalkNum request for a user id; entity parses the reply as an InterTalkEntity and
 * forwards it unchanged to uIrefresh, whatever its contents, so the screen must check the result
 * itself.
 */
package com.zenvilio.dao;

import android.content.Context;
import android.tools.log.LogPriint;

import com.google.gson.Gson;
import com.zenvilio.entity.InterTalkEntity;
import com.zenvilio.http.VolleyHttp;

public class GetTalkNumDao extends BaseDao {
    public GetTalkNumDao(UIrefresh uIrefresh, Context context) {
        super(uIrefresh, context);
    }

    public void getTalk(String uid) {
        VolleyHttp mHttp = new VolleyHttp();
        mHttp.getTalkNum(listener, errorListener, uid);
    }

    public void entity(String response) {
        Gson gson = new Gson();
        LogPriint.e("退出接单返回值", response);
        InterTalkEntity inter = gson.fromJson(response, InterTalkEntity.class);
        uIrefresh.uIrefresh(inter);
    }
}
