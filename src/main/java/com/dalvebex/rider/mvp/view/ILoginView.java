/*
 * Supplies phone and password, and receives a LoginBean on success or a failure call.
 */
package com.dalvebex.rider.mvp.view;

import com.dalvebex.rider.bean.LoginBean;

public interface ILoginView {
    String getPhone();
    String getPassword();
    void loginSuc(LoginBean loginBean);
    void loginFailed();
}
