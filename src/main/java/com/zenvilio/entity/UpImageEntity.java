package com.zenvilio.entity;

/**
 * 上传证件实体类
 */
public class UpImageEntity extends BaseEntity {
}
