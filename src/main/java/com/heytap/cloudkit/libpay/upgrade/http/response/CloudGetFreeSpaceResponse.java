/*
 * Holds a code, a description, a quota, and start and end times as plain mutable fields. Each
 * field has its own getter and setter, which store or return the value with no checks or
 * conversion.
 */
package com.heytap.cloudkit.libpay.upgrade.http.response;


public class CloudGetFreeSpaceResponse {

    private int code;
    private String desc;
    /**
     * The start and end times are kept as the strings given. Nothing here parses, orders or
     * compares them, and each stays null until its setter is called.
     */
    private String endTime;
    private int quota;
    private String startTime;


    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getQuota() {
        return quota;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setQuota(int quota) {
        this.quota = quota;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
