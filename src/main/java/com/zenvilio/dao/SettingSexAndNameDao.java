/*
 * Sends a new nickname and sex for a user. Only when the reply's code is "0" does it store both in
 * the "yiren" preferences, under the keys LoginDao writes at login, keeping the cached profile in
 * step. The reply is passed to uIrefresh in every case.
 */
package com.zenvilio.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.tools.log.LogPriint;

import com.google.gson.Gson;
import com.zenvilio.entity.BaseEntity;
import com.zenvilio.http.VolleyHttp;

/**
 * @describe 设置用户性别及名字的Dao
 */
public class SettingSexAndNameDao extends BaseDao {
    private String nickname;
    private String sex;

    public SettingSexAndNameDao(UIrefresh uIrefresh, Context context) {
        super(uIrefresh, context);

    }

    public void setSetting(String uid, String sex, String nickname) {
        // Both values wait in fields for entity, which saves these rather than anything from the
        // reply; a later call made before the reply replaces them.
        this.nickname = nickname;
        this.sex = sex;
        VolleyHttp volleyHttpdemo = new VolleyHttp();
        // The request takes nickname before sex, the reverse of this method's parameter order.
        volleyHttpdemo.setNicknameAndSex(listener, errorListener, uid, nickname, sex);
    }

    public void entity(String response) {
        Gson gson = new Gson();
        LogPriint.e("更改昵称返回值", response);
        BaseEntity baseEntity = gson.fromJson(response, BaseEntity.class);
        if (baseEntity.getCode().equals("0")) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("yiren", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString("nickname", nickname);
            edit.putString("sex", sex);
            edit.commit();
        }
        uIrefresh.uIrefresh(baseEntity);
    }

}
