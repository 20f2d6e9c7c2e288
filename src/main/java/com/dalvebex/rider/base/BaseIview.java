/*
 * Contract a presenter calls to return its screen to the normal content state.
 */
package com.dalvebex.rider.base;

public interface BaseIview {

    void showDataView();

}
