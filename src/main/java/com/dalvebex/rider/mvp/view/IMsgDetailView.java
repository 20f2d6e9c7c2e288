/*
 * Single no-argument callback telling a view a detail load succeeded.
 */
package com.dalvebex.rider.mvp.view;

public interface IMsgDetailView {
    void getDetailSuc();
}
