/*
 * Generic response envelope: an error code and a message as Strings, plus a typed data payload.
 * toString prints all three, using data's own toString.
 */
package com.dalvebex.rider.bean;

import java.io.Serializable;

public class Result<T> implements Serializable {
    /**
     * data : {"realname":"aaa","role":0,"username":"aaa","mobile_number":"xx"}
     * message : ok
     * error : 0
     */

    public String error;
    public String message;
    public T data;

    @Override
    public String toString() {
        return "Result{" +
                "error='" + error + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
