/*
 * Sends the registration data (username, password, phone, code and area code) unchanged to the
 * server and passes the parsed RegisterEntity to uIrefresh. Unlike LoginDao, it neither encodes
 * the password nor writes anything to preferences, so it stores no login data.
 */
package com.zenvilio.dao;

import android.content.Context;
import android.tools.log.LogPriint;

import com.google.gson.Gson;
import com.zenvilio.entity.RegisterEntity;
import com.zenvilio.http.VolleyHttp;

/**
 * @describe 注册的Dao
 */
public class RegisterDao extends BaseDao {

    public RegisterDao(UIrefresh uIrefresh, Context context) {
        super(uIrefresh, context);

    }

    /**
     * @param username 用户名
     * @param password 密码
     * @param phone    手机号码
     * @param code     验证码
     * @param areacode 区域代码
     * @describe 注册
     */
    public void register(String username, String password, String phone, String code, String areacode) {
        VolleyHttp volleyHttpdemo = new VolleyHttp();
        volleyHttpdemo.register(listener, errorListener, username, password, phone, code, areacode);
    }

    public void entity(String response) {
        Gson gson = new Gson();
        LogPriint.e("注册返回值", response);
        RegisterEntity registerEntity = gson.fromJson(response, RegisterEntity.class);
        uIrefresh.uIrefresh(registerEntity);
    }

}
