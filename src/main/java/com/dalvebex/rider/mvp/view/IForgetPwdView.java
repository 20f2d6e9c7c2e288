/*
 * Callbacks telling a view an SMS was sent or its commit succeeded.
 */
package com.dalvebex.rider.mvp.view;

public interface IForgetPwdView {
    void sendSmsSuc();
    void commitSuc();
}
