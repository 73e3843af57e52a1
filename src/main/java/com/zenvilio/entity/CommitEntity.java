/*
 * Holds an int reply code, unlike BaseEntity, whose code is a string.
 */
package com.zenvilio.entity;

/**
 * 意见建议实体类
 */
public class CommitEntity {

	private int code;

	public int getCode() {
		return code;
	}
}
