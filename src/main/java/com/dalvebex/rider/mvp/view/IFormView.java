/*
 * Callbacks delivering a FormDD or FormSR bean to the view.
 */
package com.dalvebex.rider.mvp.view;

import com.dalvebex.rider.bean.FormDD;
import com.dalvebex.rider.bean.FormSR;

public interface IFormView {
    void httpFormDDSuc(FormDD formDD);

    void httpFormSRSuc(FormSR formSR);
}
