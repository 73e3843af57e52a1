package com.zenvilio.entity;

/**
 * 广告条目实体类
 */
public class AdvertisementEntity {
}
