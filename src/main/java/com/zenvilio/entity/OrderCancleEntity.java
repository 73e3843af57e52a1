package com.zenvilio.entity;

/**
 * 取消任务实体类
 */
public class OrderCancleEntity extends BaseEntity {
}
