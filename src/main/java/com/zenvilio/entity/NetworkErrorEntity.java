package com.zenvilio.entity;

/**
 * 请求失败时交给界面的实体类
 */
public class NetworkErrorEntity {
}
