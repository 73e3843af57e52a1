/*
 * Holds one order record as seven string fields with plain getters and setters. Nothing is parsed
 * or validated, so numeric-looking values such as the order and task numbers stay text, and any
 * field never set stays null.
 */
package com.zenvilio.entity;

/**
 * 全平台订单数据接口
 */
public class OrderEntity {

    /**
     * orderid : 335
     * translate_type : 8
     * succeed_task_num : 2
     * taskid : 254
     * torid : 1
     */

    private String orderid;//订单号
    private String name;//公司名称
    private String translate_type;//翻译方式
    /**
     * Stored as text (the sample shows 2), so numeric use needs parsing: Integer.parseInt("2")
     * gives 2, but non-digit text throws NumberFormatException.
     */
    private String succeed_task_num;//申请次数
    /**
     * Kept as a plain String, so no date or time format is enforced here.
     */
    private String initiate_time;//申请时间
    private String taskid;//任务单号
    private String torid;//货币单位

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTranslate_type() {
        return translate_type;
    }

    public void setTranslate_type(String translate_type) {
        this.translate_type = translate_type;
    }

    public String getSucceed_task_num() {
        return succeed_task_num;
    }

    public void setSucceed_task_num(String succeed_task_num) {
        this.succeed_task_num = succeed_task_num;
    }

    public String getInitiate_time() {
        return initiate_time;
    }

    public void setInitiate_time(String initiate_time) {
        this.initiate_time = initiate_time;
    }

    public String getTaskid() {
        return taskid;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    public String getTorid() {
        return torid;
    }

    public void setTorid(String torid) {
        this.torid = torid;
    }
}
