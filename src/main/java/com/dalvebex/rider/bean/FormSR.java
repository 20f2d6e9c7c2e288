/*
 * Serializable holder of four saving figures: total, month, week and today. Like FormDD, it has
 * plain String fields with getters, setters and a toString, and does no validation or conversion.
 */
package com.dalvebex.rider.bean;

import java.io.Serializable;

public class FormSR implements Serializable {

    /**
     * total_save : 1
     * month_save : 1
     * week_save : 1
     * today_save : 1
     */

    private String total_save;
    /**
     * Values stay as Strings, so a caller needing numbers must parse them; an unset field reads
     * back as null.
     */
    private String month_save;
    private String week_save;
    private String today_save;

    public String getTotal_save() {
        return total_save;
    }

    public void setTotal_save(String total_save) {
        this.total_save = total_save;
    }

    public String getMonth_save() {
        return month_save;
    }

    public void setMonth_save(String month_save) {
        this.month_save = month_save;
    }

    public String getWeek_save() {
        return week_save;
    }

    public void setWeek_save(String week_save) {
        this.week_save = week_save;
    }

    public String getToday_save() {
        return today_save;
    }

    public void setToday_save(String today_save) {
        this.today_save = today_save;
    }

    @Override
    public String toString() {
        // The output lists every field in declaration order, for logging.
        return "FormSR{" +
                "tital_save='" + total_save + '\'' +
                ", month_save='" + month_save + '\'' +
                ", week_save='" + week_save + '\'' +
                ", today_save='" + today_save + '\'' +
                '}';
    }
}
