/*
 * Single callback delivering a loaded OrderDetailBean to a view.
 */
package com.dalvebex.rider.mvp.view;

import com.dalvebex.rider.bean.OrderDetailBean;

public interface IOrderDetailView {
    void getDetailSuc(OrderDetailBean orderDetailBean);
}
