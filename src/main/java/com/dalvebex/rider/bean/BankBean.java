package com.dalvebex.rider.bean;

import java.util.List;
import java.io.Serializable;

/**
 * The withdrawal account types and the account the rider saved.
 */
public class BankBean implements Serializable {
    private List<ItemsBean> items;
    private String account_type;
    private String account_name;
    private String account;

    public List<ItemsBean> getItems() {
        return items;
    }

    public String getAccount_type() {
        return account_type;
    }

    public String getAccount_name() {
        return account_name;
    }

    public String getAccount() {
        return account;
    }

    /**
     * One account type: its key and the title shown.
     */
    public static class ItemsBean implements Serializable {
        private String type;
        private String title;

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }
    }
}
