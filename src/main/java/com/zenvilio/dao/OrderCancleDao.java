/*
 * Asks the server to cancel the task with the given id and passes the reply, parsed as an
 * OrderCancleEntity, to uIrefresh. Nothing is checked or stored locally, so a failed cancellation
 * is reported only through the entity the screen receives.
 */
package com.zenvilio.dao;

import android.content.Context;
import android.tools.log.LogPriint;

import com.google.gson.Gson;
import com.zenvilio.entity.OrderCancleEntity;
import com.zenvilio.http.VolleyHttp;

/**
 * @describe 订单退出Dao
 */
public class OrderCancleDao extends BaseDao {

    public OrderCancleDao(UIrefresh uIrefresh, Context context) {
        super(uIrefresh, context);

    }

    /**
     * @param taskid void
     * @describe 订单退出
     */
    public void orderCancle(String taskid) {
        VolleyHttp volleyHttpdemo = new VolleyHttp();
        volleyHttpdemo.orderCancle(listener, errorListener, taskid);
    }

    public void entity(String response) {
        Gson gson = new Gson();
        LogPriint.e("取消任务返回", response);
        OrderCancleEntity orderCancleEntity = gson.fromJson(response, OrderCancleEntity.class);
        uIrefresh.uIrefresh(orderCancleEntity);
    }

}
