/*
 * Success and failure callbacks for logout and for setting a status.
 */
package com.dalvebex.rider.mvp.view;

public interface ISettingView {
    void exitLoginSuc();
    void exitLoginFailed();
    void setStatusSuc();
    void setStatusFailed();
}
