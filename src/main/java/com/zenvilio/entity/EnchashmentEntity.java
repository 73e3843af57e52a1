package com.zenvilio.entity;

/**
 * 取现实体类
 */
public class EnchashmentEntity extends BaseEntity {
}
