/*
 * Callbacks for a saved bank and for a loaded list of BankBean.ItemsBean.
 */
package com.dalvebex.rider.mvp.view;

import com.dalvebex.rider.bean.BankBean;

import java.util.List;

public interface ISettingBankView {

    void setBankSuc();
    void getBanksSuc(List<BankBean.ItemsBean> bankBeanList);
}
