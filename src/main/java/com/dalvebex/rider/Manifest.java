/*
 * Holds the app's custom push-message permission name as a string constant.
 */
package com.dalvebex.rider;

public final class Manifest {
  public static final class permission {
    /**
     * 自定义消息推送权限
     */
    public static final String JPUSH_MESSAGE = "com.dalvebex.rider.permission.JPUSH_MESSAGE";
  }
}
