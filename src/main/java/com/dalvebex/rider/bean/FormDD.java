/*
 * Serializable holder of four order counts: total, month, week and today. Each is kept as a String
 * exactly as set. It has no logic beyond getters, setters and a toString that lists all four
 * fields. Being Serializable, an instance can be placed in an Intent extra or a Bundle.
 */
package com.dalvebex.rider.bean;

import java.io.Serializable;

public class FormDD implements Serializable {

    /**
     * total_orders : 1
     * month_orders : 1
     * week_orders : 1
     * today_orders : 1
     */

    private String total_orders;
    /**
     * The counts are Strings, so callers must parse them before doing arithmetic. A field that was
     * never set reads back as null.
     */
    private String month_orders;
    private String week_orders;
    private String today_orders;

    public String getTotal_orders() {
        return total_orders;
    }

    public void setTotal_orders(String total_orders) {
        this.total_orders = total_orders;
    }

    public String getMonth_orders() {
        return month_orders;
    }

    public void setMonth_orders(String month_orders) {
        this.month_orders = month_orders;
    }

    public String getWeek_orders() {
        return week_orders;
    }

    public void setWeek_orders(String week_orders) {
        this.week_orders = week_orders;
    }

    public String getToday_orders() {
        return today_orders;
    }

    public void setToday_orders(String today_orders) {
        this.today_orders = today_orders;
    }

    @Override
    public String toString() {
        return "FormDD{" +
                "total_orders='" + total_orders + '\'' +
                ", month_orders='" + month_orders + '\'' +
                ", week_orders='" + week_orders + '\'' +
                ", today_orders='" + today_orders + '\'' +
                '}';
    }
}
