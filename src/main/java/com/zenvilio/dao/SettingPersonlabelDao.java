/*
 * Updates the user's personal label on the server. Only when the reply's code is "0" does it write
 * the same label into the "yiren" preferences, under the key LoginDao fills at login, so the
 * cached profile follows the change. The screen receives the reply whether or not the update
 * succeeded.
 */
package com.zenvilio.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.tools.log.LogPriint;

import com.google.gson.Gson;
import com.zenvilio.entity.BaseEntity;
import com.zenvilio.http.VolleyHttp;

/**
 * @describe 设置个人标签的Dao
 */
public class SettingPersonlabelDao extends BaseDao {
    private String personlabel;

    public SettingPersonlabelDao(UIrefresh uIrefresh, Context context) {
        super(uIrefresh, context);

    }

    /**
     * @param uid         用户id
     * @param personlabel 标签
     * @describe 修改个人标签
     */
    public void setSetting(String uid, String personlabel) {
        // Kept until the reply arrives, because entity saves this field rather than anything from
        // the reply. A second call before then replaces it, so the latest label is the one saved.
        this.personlabel = personlabel;
        VolleyHttp volleyHttpdemo = new VolleyHttp();
        volleyHttpdemo.setPersonal(listener, errorListener, uid, personlabel);
    }

    public void entity(String response) {
        Gson gson = new Gson();
        LogPriint.e("更改个人标签返回值", response);
        BaseEntity baseEntity = gson.fromJson(response, BaseEntity.class);
        if (baseEntity.getCode().equals("0")) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("yiren", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString("personlabel", personlabel);
            edit.commit();
        }
        uIrefresh.uIrefresh(baseEntity);
    }

}
