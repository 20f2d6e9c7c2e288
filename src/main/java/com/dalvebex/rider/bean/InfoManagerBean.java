/*
 * Holds the account data as strings, in the form getInfoSuc reads it. The nested VerifyBean is the
 * record that InfoManagerActivity puts into a Bundle with putSerializable, which is why both
 * classes are Serializable.
 */
package com.dalvebex.rider.bean;

import java.io.Serializable;

/**
 * The account screen's profile and, when the rider has sent one, the identification record.
 */
public class InfoManagerBean implements Serializable {
    private String face;
    private String name;
    private String mobile;
    private String sex;
    private String intro;
    private String status;
    /**
     * verify is the code that verifyText turns into a label.
     */
    private String verify;
    /**
     * InfoManagerActivity keeps this value, and whether it is null decides whether the
     * identification intent gets a bundle.
     */
    private VerifyBean verify_info;

    public String getFace() {
        return face;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSex() {
        return sex;
    }

    public String getIntro() {
        return intro;
    }

    public String getStatus() {
        return status;
    }

    public String getVerify() {
        return verify;
    }

    public VerifyBean getVerify_info() {
        return verify_info;
    }

    /**
     * The identification record; verify is "1" approved, "0" pending, "2" refused.
     */
    public static class VerifyBean implements Serializable {
        /**
         * These values travel to IdentificationActivity unchanged, as part of the serialized
         * record.
         */
        private String id_name;
        private String id_number;
        private String id_photo;
        private String verify;

        public String getId_name() {
            return id_name;
        }

        public String getId_number() {
            return id_number;
        }

        public String getId_photo() {
            return id_photo;
        }

        public String getVerify() {
            return verify;
        }
    }
}
