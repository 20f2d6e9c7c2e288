/*
 * Holds the server's answer to a login as strings, token first. loginSuc receives this object but
 * does not read it.
 */
package com.dalvebex.rider.bean;

import java.io.Serializable;

/**
 * The signed-in rider: the token and the profile values kept in Sputil.
 */
public class LoginBean implements Serializable {
    /**
     * No setter exists, so the token only changes when a new LoginBean is received.
     */
    private String token;
    private String name;
    private String mobile;
    private String face;
    private String verify;
    private String status;
    private String intro;

    public String getToken() {
        return token;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getFace() {
        return face;
    }

    public String getVerify() {
        return verify;
    }

    public String getStatus() {
        return status;
    }

    public String getIntro() {
        return intro;
    }

}
