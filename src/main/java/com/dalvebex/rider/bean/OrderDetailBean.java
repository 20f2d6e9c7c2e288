/*
 * Carries one order's detail as read-only data: it adds dateline, intro, jiesuan_amount, gprice
 * and a list of LogsBean entries to the fields inherited from Items. Every getter returns the
 * field as held, so a field that was never set reads as null.
 */
package com.dalvebex.rider.bean;

import java.util.ArrayList;
import java.io.Serializable;

/**
 * An order with its times, remark, settlement and progress log.
 */
public class OrderDetailBean extends Items {
    private String dateline;
    private String intro;
    private String jiesuan_amount;
    private String gprice;
    /**
     * Declared as an ArrayList rather than a List; getLogs hands out the held list itself, so a
     * caller's changes to it show in this bean.
     */
    private ArrayList<LogsBean> logs;

    public String getDateline() {
        return dateline;
    }

    public String getIntro() {
        return intro;
    }

    public String getJiesuan_amount() {
        return jiesuan_amount;
    }

    public String getGprice() {
        return gprice;
    }

    public ArrayList<LogsBean> getLogs() {
        return logs;
    }

    /**
     * One progress step of the order.
     */
    public static class LogsBean implements Serializable {
        /**
         * Each entry pairs a log text with its own dateline, kept as a String like the order's
         * dateline.
         */
        private String log;
        private String dateline;

        public String getLog() {
            return log;
        }

        public String getDateline() {
            return dateline;
        }
    }
}
