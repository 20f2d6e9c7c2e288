/*
 * Supplies an ID number and name, and is told on success.
 */
package com.dalvebex.rider.mvp.view;

public interface IIdentificationView {
    void idendifySuc();
    String idNumber();
    String idName();
}
