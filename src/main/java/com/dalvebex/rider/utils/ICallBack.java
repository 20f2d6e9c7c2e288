/*
 * Single-method callback that reports completion, tagged with an integer type code.
 */
package com.dalvebex.rider.utils;

public interface ICallBack {
    void onCompleted(int type);
}
