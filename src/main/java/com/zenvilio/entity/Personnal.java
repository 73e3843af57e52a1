/*
 * A selectable label: its name is fixed at construction, and its string flag is the one value
 * setIsSelect can change later.
 */
package com.zenvilio.entity;

/**
 * 个人标签实体类
 */
public class Personnal {

	private String name;
	private String isSelect;// 1 选中 0 未选中

	public Personnal(String name, String isSelect) {
		this.name = name;
		this.isSelect = isSelect;
	}

	public String getName() {
		return name;
	}

	public String getIsSelect() {
		return isSelect;
	}

	public void setIsSelect(String isSelect) {
		this.isSelect = isSelect;
	}
}
