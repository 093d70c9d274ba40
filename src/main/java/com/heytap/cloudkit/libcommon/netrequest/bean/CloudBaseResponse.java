/*
 * Generic response envelope holding a code, an error message, a retry delay, an mgc string and a
 * typed data payload. toString prints data through its own toString, or null when it is absent.
 */
package com.heytap.cloudkit.libcommon.netrequest.bean;


/**
 * response basic information
 */
public class CloudBaseResponse<T> {

    public String mgc;
    public long delayRetryTime;
    public int code;
    public String errmsg;
    public T data;

    @Override
    public String toString() {
        return "CloudBaseResponse{" +
            "code=" + code +
            ", errmsg='" + errmsg + '\'' +
            ", data='" + (data != null ? data.toString() : data) + '\'' +
            ", delayRetryTime=" + delayRetryTime +
            ", mgc='" + mgc + '\'' +
            '}';
    }
}
