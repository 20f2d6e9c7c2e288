/*
 * Holds fixed strings for the client platform, client version, a staff marker and the server base
 * address.
 */
package com.dalvebex.rider.command;

public class Const {

    //应用平台
    public  static final String CLIENT_OS = "ANDROID";
    //应用版本号
    public  static final String CLIENT_VER = "1.0";
    //判断员工
    public  static final String STAFF = "STAFF";

    //服务器地址
   public  static final String BASE_URL = "https://www.rider-service.example";
}
