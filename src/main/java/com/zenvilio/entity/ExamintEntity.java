/*
 * Holds step and ispassed as strings, the same pair LoginEntity carries.
 */
package com.zenvilio.entity;

/**
 * 口译员考核状态实体类
 */
public class ExamintEntity {

	private String step;
	private String ispassed;

	public String getStep() {
		return step;
	}

	public String getIspassed() {
		return ispassed;
	}
}
