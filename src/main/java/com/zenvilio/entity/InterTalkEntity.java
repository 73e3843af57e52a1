/*
 * Carries two strings, a result code and talkNum, through plain getters and setters with no
 * checks, so either may stay null.
 */
package com.zenvilio.entity;

/**
 * 无中翻译接口实体类
 */
public class InterTalkEntity {


    /**
     * code : 900
     * talkNum : 12345678
     */

    private String code;
    private String talkNum;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTalkNum() {
        return talkNum;
    }

    public void setTalkNum(String talkNum) {
        this.talkNum = talkNum;
    }
}
