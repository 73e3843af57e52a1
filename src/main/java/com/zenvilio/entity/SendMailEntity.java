package com.zenvilio.entity;

/**
 * 发送验证码实体类
 */
public class SendMailEntity extends BaseEntity {
}
