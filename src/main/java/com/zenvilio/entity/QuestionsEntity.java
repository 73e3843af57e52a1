/*
 * One question in AnswerEntity's list: an id, a type string, the question text and four choice
 * strings, all read-only. The class holds no logic that looks at the type.
 */
package com.zenvilio.entity;

/**
 * 试题实体类
 */
public class QuestionsEntity {

	private String id;
	private String type;
	private String question;
	private String choicea;
	private String choiceb;
	private String choicec;
	private String choiced;

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getQuestion() {
		return question;
	}

	public String getChoicea() {
		return choicea;
	}

	public String getChoiceb() {
		return choiceb;
	}

	public String getChoicec() {
		return choicec;
	}

	public String getChoiced() {
		return choiced;
	}
}
