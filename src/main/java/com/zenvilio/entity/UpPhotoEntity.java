package com.zenvilio.entity;

/**
 * 上传照片
 */
public class UpPhotoEntity {
    /**
     * code is text, so compare with "900" or "95" as strings; null means it was never set.
     */
    private String code  ;//900 成功, 901 接口维护 ,902 金币不足   ,903 参数不完整 904 签名不对905 登陆信息过期906 未检测到数据907 数据库操作失败,95照片上传成功
    private String photothumbnail;// 示渐图

    public String getPhotothumbnail() {
        return photothumbnail;
    }

    public void setPhotothumbnail(String photothumbnail) {
        this.photothumbnail = photothumbnail;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
