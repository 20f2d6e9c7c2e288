/*
 * Supplies phone and code, and is told when SMS sending or commit succeeds.
 */
package com.dalvebex.rider.mvp.view;

public interface ISettingPhoneView {
    String phone();
    String code();
    void sendSmsSuc();
    void commitSuc();
}
