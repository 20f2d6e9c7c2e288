/*
 * Callbacks delivering an InfoManagerBean and a confirmed sex value to a view.
 */
package com.dalvebex.rider.mvp.view;

import com.dalvebex.rider.bean.InfoManagerBean;

public interface IInfoManagerView {
    void getInfoSuc(InfoManagerBean infoManagerBean);
    void setSexSuc(String sex);
}
