/*
 * Callbacks passing a view a list of Items with its page number, plus a plain success call.
 */
package com.dalvebex.rider.mvp.view;

import com.dalvebex.rider.bean.Items;

import java.util.List;

public interface IOrderView {
    void getListSuc(List<Items> itemsList,int page);
    void httpSuc();
}
