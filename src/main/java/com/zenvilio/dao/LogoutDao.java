/*
 * Sends a logout request with the uid as a form parameter and client_tag as a header, both given
 * by the caller, then parses the reply into a LogoutEntity for uIrefresh. It does not touch the
 * preferences LoginDao saved.
 */
package com.zenvilio.dao;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.zenvilio.entity.LogoutEntity;
import com.zenvilio.http.VolleyHttp;

import java.util.HashMap;
import java.util.Map;

/**
 * @describe 退出Dao
 */
public class LogoutDao extends BaseDao {

    public LogoutDao(UIrefresh uIrefresh, Context context) {
        super(uIrefresh, context);
    }

    public void log_out(String uid, String client_tag) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("client_tag", client_tag);
        VolleyHttp volleyHttpDemo = new VolleyHttp();
        volleyHttpDemo.logout(listener, errorListener, params, headers);
    }

    public void entity(String response) {
        Gson gson = new Gson();
        Log.d("LogoutDao", response);
        LogoutEntity lEntity = gson.fromJson(response, LogoutEntity.class);
        uIrefresh.uIrefresh(lEntity);
    }

}
