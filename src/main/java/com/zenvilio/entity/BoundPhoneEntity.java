package com.zenvilio.entity;

/**
 * 通用返回实体类
 */
public class BoundPhoneEntity extends BaseEntity {
}
