package com.zenvilio.entity;

/**
 * 绑定推送cid实体类
 */
public class BindcidEntity extends BaseEntity {
}
