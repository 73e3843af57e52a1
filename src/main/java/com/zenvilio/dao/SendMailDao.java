/*
 * Asks the server to send a message to the given phone number with its area code, then parses the
 * reply into a SendMailEntity for uIrefresh. Nothing about the phone or the reply is kept in this
 * object.
 */
package com.zenvilio.dao;

import android.content.Context;
import android.tools.log.LogPriint;

import com.google.gson.Gson;
import com.zenvilio.entity.SendMailEntity;
import com.zenvilio.http.VolleyHttp;

/**
 * @describe 发送手机号码Dao
 */
public class SendMailDao extends BaseDao {

    public SendMailDao(UIrefresh uIrefresh, Context context) {
        super(uIrefresh, context);

    }

    /**
     * @param phone    手机号码
     * @param areacode 区域代码
     * @describe 发送消息到手机
     */
    public void sendMail(String phone, String areacode) {
        VolleyHttp volleyHttpdemo = new VolleyHttp();
        volleyHttpdemo.sendMail(listener, errorListener, phone, areacode);
    }

    public void entity(String response) {
        Gson gson = new Gson();
        LogPriint.e("发送手机验证码返回值", response);
        SendMailEntity sendMailEntity = gson.fromJson(response, SendMailEntity.class);
        uIrefresh.uIrefresh(sendMailEntity);
    }

}
