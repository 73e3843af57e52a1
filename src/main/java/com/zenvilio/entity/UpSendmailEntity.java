package com.zenvilio.entity;

/**
 * 修改密码发送验证码实体类
 */
public class UpSendmailEntity extends BaseEntity {
}
