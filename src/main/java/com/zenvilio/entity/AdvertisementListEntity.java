/*
 * Groups an advertisement list with a result code, a promotion flag and the promotion page, all
 * exposed through plain getters and setters.
 */
package com.zenvilio.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告实体类
 */
public class AdvertisementListEntity {

        /**
         * Starts as an empty list, so getUrls returns a non-null list until setUrls replaces it;
         * setUrls stores whatever it is given, including null.
         */
        private List<AdvertisementEntity> urls = new ArrayList<AdvertisementEntity>();
        private String code;
        /**
         * 1 广告有效0 广告无效
         **/
        private String isPromotion;
        /**
         * 点击广告跳转的页面
         **/
        private String promotion_url;

    public String getIsPromotion() {
        return isPromotion;
    }

    public void setIsPromotion(String isPromotion) {
        this.isPromotion = isPromotion;
    }

    public String getPromotion_url() {
        return promotion_url;
    }

    public void setPromotion_url(String promotion_url) {
        this.promotion_url = promotion_url;
    }

    public List<AdvertisementEntity> getUrls() {
        return urls;
    }

    /**
     * Stores the caller's list reference without copying it, so later changes made through that
     * list show here too.
     */
    public void setUrls(List<AdvertisementEntity> urls) {
        this.urls = urls;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

}
