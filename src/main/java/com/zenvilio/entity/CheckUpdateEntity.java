/*
 * Holds the fields of an update-check result: one int code and nine string fields, each with a
 * plain setter and getter. No value is parsed, validated or derived from another, so every field
 * reads exactly as it was set, or as its default when never set.
 */
package com.zenvilio.entity;

/**
 * 检查更新实体类
 */
public class CheckUpdateEntity {

    /**
     * Held as an int, unlike the String codes of the other entities here, so an unset code reads 0
     * rather than null.
     */
    private int code;
    private String vnum;
    private String app_type;
    private String vname;
    private String vdate;
    private String vcontext;
    private String vaddress;
    private String isupdate;
    /**
     * Kept as text, so any size arithmetic needs parsing first, which can fail on non-numeric
     * text.
     */
    private String vsize;
    private String vmd5;

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setVnum(String vnum) {
        this.vnum = vnum;
    }

    public String getVnum() {
        return vnum;
    }

    public void setApp_type(String app_type) {
        this.app_type = app_type;
    }

    public String getApp_type() {
        return app_type;
    }

    public void setVname(String vname) {
        this.vname = vname;
    }

    public String getVname() {
        return vname;
    }

    public void setVdate(String vdate) {
        this.vdate = vdate;
    }

    public String getVdate() {
        return vdate;
    }

    public void setVcontext(String vcontext) {
        this.vcontext = vcontext;
    }

    public String getVcontext() {
        return vcontext;
    }

    public void setVaddress(String vaddress) {
        this.vaddress = vaddress;
    }

    public String getVaddress() {
        return vaddress;
    }

    public void setIsupdate(String isupdate) {
        this.isupdate = isupdate;
    }

    public String getIsupdate() {
        return isupdate;
    }

    public void setVsize(String vsize) {
        this.vsize = vsize;
    }

    public String getVsize() {
        return vsize;
    }

    public void setVmd5(String vmd5) {
        this.vmd5 = vmd5;
    }

    public String getVmd5() {
        return vmd5;
    }
}
