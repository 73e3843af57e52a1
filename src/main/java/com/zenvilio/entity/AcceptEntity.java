/*
 * Carries the order-grab confirmation result as two strings, a result code and the demander's
 * phone number, through plain getters and setters with no checks.
 */
package com.zenvilio.entity;

/**
 * 抢单确认实体类
 *
 */
public class AcceptEntity {

    /**
     * code : 900
     */

    private String code;
    private String demander_phone;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDemander_phone() {
        return demander_phone;
    }

    public void setDemander_phone(String demander_phone) {
        this.demander_phone = demander_phone;
    }
}
