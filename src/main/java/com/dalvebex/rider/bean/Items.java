/*
 * Carries one order row with every value as a string, amounts and coordinates included, so any
 * arithmetic or map use has to parse them first. The o_ fields mirror the unprefixed addr, house,
 * contact, mobile, lat and lng, so each order holds two sets of place details. The class is
 * Serializable, so a row can travel in an intent or bundle.
 */
package com.dalvebex.rider.bean;

import java.io.Serializable;

/**
 * One order row as the server sends it; every value is a string.
 */
public class Items implements Serializable {
    private String order_id;
    private String type;
    private String pei_time_label;
    /**
     * Amounts stay as text, which keeps the server's formatting for display. Parse them before
     * doing arithmetic.
     */
    private String paotui_amount;
    private String reward_amount;
    private String o_addr;
    private String o_house;
    private String o_contact;
    private String o_mobile;
    /**
     * Coordinates are strings too. Parsing a null or blank value throws.
     */
    private String o_lat;
    private String o_lng;
    private String addr;
    private String house;
    private String contact;
    private String mobile;
    private String lat;
    private String lng;
    /**
     * These two values are kept as the server sent them and are not computed here.
     */
    private String juli_qidian;
    private String juli_zhongdian;

    public String getOrder_id() {
        return order_id;
    }

    public String getType() {
        return type;
    }

    public String getPei_time_label() {
        return pei_time_label;
    }

    public String getPaotui_amount() {
        return paotui_amount;
    }

    public String getReward_amount() {
        return reward_amount;
    }

    public String getO_addr() {
        return o_addr;
    }

    public String getO_house() {
        return o_house;
    }

    public String getO_contact() {
        return o_contact;
    }

    public String getO_mobile() {
        return o_mobile;
    }

    public String getO_lat() {
        return o_lat;
    }

    public String getO_lng() {
        return o_lng;
    }

    public String getAddr() {
        return addr;
    }

    public String getHouse() {
        return house;
    }

    public String getContact() {
        return contact;
    }

    public String getMobile() {
        return mobile;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getJuli_qidian() {
        return juli_qidian;
    }

    public String getJuli_zhongdian() {
        return juli_zhongdian;
    }

}
