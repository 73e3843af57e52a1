/*
 * Groups a wallet result: a string code and a string rate, plus two nested objects,
 * InterpreterEntity and ExamintEntity. Each is reached through plain getters and setters that
 * store and return references without copying.
 */
package com.zenvilio.entity;

/**
 * 口译员钱包信息实体类
 *
 */

public class WalletEntity {

    /**
     * code : 900
     */

    private String code;
    /**
     * interpreter : {"wallet":5000,"down_attend":"20"}
     */

    private InterpreterEntity interpreter;
    /**
     *       {"code":901,"amount":97340,"credit":120}
     */
    private ExamintEntity examint;
    private String rate;

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    /**
     * Returns the stored reference, so it is null until setExamint is called.
     */
    public ExamintEntity getExamint() {
        return examint;
    }

    public void setExamint(ExamintEntity examint) {
        this.examint = examint;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public InterpreterEntity getInterpreter() {
        return interpreter;
    }

    public void setInterpreter(InterpreterEntity interpreter) {
        this.interpreter = interpreter;
    }

}
