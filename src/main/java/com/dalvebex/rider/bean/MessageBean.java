/*
 * Wraps one page of messages for MessageManagerActivity.
 */
package com.dalvebex.rider.bean;

import java.util.List;
import java.io.Serializable;

/**
 * One page of messages.
 */
public class MessageBean implements Serializable {
    private List<MessageItem> items;

    /**
     * Returns the list as held, not a copy, so changes to it show in the bean.
     */
    public List<MessageItem> getItems() {
        return items;
    }

}
