package com.zenvilio.entity;

/**
 * 绑定银行卡实体类
 */
public class BindCardEntity extends BaseEntity {
}
