/*
 * Registration view: supplies five text inputs and receives success, failure and city callbacks
 * for registering and for sending an SMS.
 */
package com.dalvebex.rider.mvp.view;

public interface IRegisterView {
    String userName();

    String phone();

    String code();

    String password();

    String passwordAgain();



    void registerSuccess();

    void sendSmsSuccess();

    void sendSmsFailed();

    void registerFailed();

    void getCitySuc(String province, String city, String cityId);
}
