/*
 * Supplies an info string and is told when its commit succeeds.
 */
package com.dalvebex.rider.mvp.view;

public interface ISelfInfoView {
    String info();
    void commitSuc();

}
