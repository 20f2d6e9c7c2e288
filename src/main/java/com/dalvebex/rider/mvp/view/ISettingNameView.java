/*
 * Supplies the name to submit and receives it back once accepted.
 */
package com.dalvebex.rider.mvp.view;

public interface ISettingNameView {
    String name();
    void commitNameSuc(String name);
}
