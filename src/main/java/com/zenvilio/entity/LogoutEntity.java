/*
 * Holds only an int reply code, the same shape as CommitEntity.
 */
package com.zenvilio.entity;

/**
 * 退出接口实体类
 */
public class LogoutEntity {

	private int code;

	public int getCode() {
		return code;
	}
}
