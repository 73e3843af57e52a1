/*
 * Logs a user in and, on success, caches the profile from the reply in the "yiren" preferences
 * that other classes read, such as RecordDao reading login_uid. login keeps the username and
 * password in fields because saveLoginInfo needs them after the reply arrives. entity copies the
 * reply into fields first, and saveLoginInfo then writes those fields. The screen gets every
 * parsed reply, success or not, and a NetworkErrorEntity on a network failure.
 */
package com.zenvilio.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.tools.common.ShowDialog;
import android.tools.log.LogPriint;
import android.util.Base64;
import android.util.Log;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.zenvilio.entity.LoginEntity;
import com.zenvilio.entity.NetworkErrorEntity;
import com.zenvilio.http.VolleyHttp;

import java.util.HashMap;
import java.util.Map;

/**
 * @describe 登陆Dao
 */
public class LoginDao extends BaseDao {
    private String uid;
    private String password;
    private String username;
    private String step;
    private String ispassed;
    private String phone;
    private String isHasCid;
    private String sex, photothumbnail, photo, nickname, gradecore, personlabel;
    // 请求失败时提示无网络连接
    // and hands the screen a NetworkErrorEntity, so it can close its waiting dialog.
    protected Response.ErrorListener errorListener = new Response.ErrorListener() {
        // This field hides the errorListener inherited from BaseDao, so login passes this one to
        // the request; its initializer runs right after the super constructor.
        @Override
        public void onErrorResponse(VolleyError error) {
            ShowDialog.showMessageInToast(LoginDao.this.context, "无网络连接", false);
            uIrefresh.uIrefresh(new NetworkErrorEntity());
        }
    };

    public LoginDao(UIrefresh uIrefresh, Context context) {
        super(uIrefresh, context);

    }

    /**
     * @describe 登陆
     */
    public void login(String username, String password) {
        this.password = password;
        this.username = username;
        Log.i("LoginDao--->", "username=" + username);
        VolleyHttp volleyHttpdemo = new VolleyHttp();
        // Base64.DEFAULT ends the output with a newline, which the trim below strips; for "abc"
        // the encoder gives "YWJj\n" and the server gets "YWJj". Only the password is trimmed
        // before encoding; the username is sent as given.
        String passwordS64 = Base64.encodeToString(password.trim().getBytes(), Base64.DEFAULT);
        Map<String, String> params = new HashMap<>();
        params.put("name", username);
        params.put("password", passwordS64.trim());
        Map<String, String> header = new HashMap<>();
        header.put("client_tag", "0");
        volleyHttpdemo.login(listener, errorListener, params, header);
    }

    public void entity(String response) {
        Gson gson = new Gson();
        LogPriint.e("登陆返回值", response);
        LoginEntity lEntity = gson.fromJson(response, LoginEntity.class);
        // Gson returns null for an empty reply, so the null check keeps getCode from failing; a
        // null or failed result still reaches uIrefresh below.
        if (lEntity != null && lEntity.getCode() == 0) {//登陆成功
            PushManager.getInstance().initialize(context.getApplicationContext());
            // These fields must be filled before saveLoginInfo runs, because it reads them rather
            // than lEntity.
            step = lEntity.getStep();
            ispassed = lEntity.getIspassed();
            uid = lEntity.getUsr_id();
            phone = lEntity.getPhone();
            isHasCid = lEntity.getCid();
            sex = lEntity.getSex();
            nickname = lEntity.getNickname();
            photothumbnail = lEntity.getPhotothumbnail();
            photo = lEntity.getPhoto();
            personlabel = lEntity.getPersonlabel();
            gradecore = lEntity.getGradecore();
            Log.i("--->", "uid" + uid + ";step=" + step + ";ispassed=" + ispassed);
            saveLoginInfo(lEntity);
        }
        uIrefresh.uIrefresh(lEntity);
    }

    /**
     * @param lEntity void
     * @describe (登陆成功后保存的信息)
     */
    private void saveLoginInfo(LoginEntity lEntity) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("yiren", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("step", step);
        edit.putString("ispassed", ispassed);
        edit.putString("login_uid", uid);
        edit.putString("phone", phone);
        // The password stored is the one passed to login, not the Base64 form that was sent.
        edit.putString("password", password);
        edit.putString("username", username);
        edit.putString("clientName", lEntity.getClientName());
        edit.putString("clientPwd", lEntity.getClientPwd());
        edit.putString("sex", sex);
        edit.putString("nickname", nickname);
        edit.putString("photothumbnail", photothumbnail);
        edit.putString("photo", photo);
        edit.putString("ishascid", isHasCid);
        edit.putString("grade", gradecore);
        edit.putString("personlabel", personlabel);
        Log.i("LoginDao--->saveLoginInfo", "username=" + username + ";uid="
                + uid);
        // commit writes synchronously, so the values are on disk before the screen is refreshed;
        // the settings DAOs later overwrite the nickname, sex and personlabel keys.
        edit.commit();
    }

}
