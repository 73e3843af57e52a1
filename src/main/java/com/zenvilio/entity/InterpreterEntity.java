/*
 * Holds a balance as a string, not a number; nothing here parses it.
 */
package com.zenvilio.entity;

/**
 * 口译员账户实体类
 */
public class InterpreterEntity {

	private String balance;

	public String getBalance() {
		return balance;
	}
}
