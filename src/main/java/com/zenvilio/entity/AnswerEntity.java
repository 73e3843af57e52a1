/*
 * Adds a read-only list of questions to the inherited reply code.
 */
package com.zenvilio.entity;

import java.util.List;

/**
 * 试题列表实体类
 */
public class AnswerEntity extends BaseEntity {

	private List<QuestionsEntity> questions;

	public List<QuestionsEntity> getQuestions() {
		return questions;
	}
}
