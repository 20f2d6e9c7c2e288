/*
 * Single callback a view implements to learn an upload succeeded.
 */
package com.dalvebex.rider.mvp.view;

public interface IBasicIngoView {

    void uploadSuc();
}
