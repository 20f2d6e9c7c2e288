package com.dalvebex.rider.bean;

import java.util.List;
import java.io.Serializable;

/**
 * One page of orders and the total count of the list.
 */
public class OrderBean implements Serializable {
    private List<Items> items;
    private String total_count;

    public List<Items> getItems() {
        return items;
    }

    public String getTotal_count() {
        return total_count;
    }

}
