package com.zenvilio.entity;

/**
 * 任务列表实体类
 */
public class OrderListEntity {
}
