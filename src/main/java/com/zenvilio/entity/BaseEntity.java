/*
 * Holds one string reply code that subclasses inherit; nothing here assigns it.
 */
package com.zenvilio.entity;

/**
 * 只有返回码的实体类
 */
public class BaseEntity {

	private String code;

	public String getCode() {
		return code;
	}
}
