package com.zenvilio.entity;

/**
 * 提交答案实体类
 */
public class QuestionSubmitEntity extends BaseEntity {
}
