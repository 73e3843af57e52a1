/*
 * Adds bridge time, expenditure and duration, all strings, to the inherited code; nothing in this
 * class assigns them.
 */
package com.zenvilio.entity;

/**
 * 通话明细实体类
 */
public class CallDetailEntity extends BaseEntity {

	private String bridgeTime;
	private String expenditure;
	private String duration;

	public String getBridgeTime() {
		return bridgeTime;
	}

	public String getExpenditure() {
		return expenditure;
	}

	public String getDuration() {
		return duration;
	}
}
