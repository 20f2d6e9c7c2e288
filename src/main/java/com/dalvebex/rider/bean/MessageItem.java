/*
 * One message row with every field a string. is_read is the only field with a setter, and
 * MessageManagerActivity uses it to mark a row read without reloading.
 */
package com.dalvebex.rider.bean;

import java.io.Serializable;

/**
 * One message of the rider's list; is_read is "1" once read.
 */
public class MessageItem implements Serializable {
    private String msg_id;
    private String title;
    private String content;
    private String is_read;
    /**
     * Kept as the server's string. No conversion is done here.
     */
    private String dateline;

    public String getMsg_id() {
        return msg_id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getIs_read() {
        return is_read;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }

    public String getDateline() {
        return dateline;
    }

}
