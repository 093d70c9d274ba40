/*
 * Holds one cloud function-scope response: a global on/off switch, region state and account region
 * strings, API and support host addresses, and a save time. The public fields are written directly
 * by whoever fills the object, while the save time is set only through its setter. toString prints
 * the values under shorter labels for logs.
 */
package com.heytap.cloudkit.libsync.service;


/**
 * 云服务范围响应
 */
public class FunctionScopeRsp {
    public static final String DEVICE_DISABLED = "deviceDisabled";
    public static final String ACCOUNT_DISABLED = "accountDisabled";
    public static final String ENABLE = "enabled";

    /**
     * 开关是否全局开启
     */
    public boolean globalEnabled;

    /**
     * 云状态
     */
    public String ocloudRegionState;

    /**
     * 账号地区
     */
    public String accountRegion;

    /**
     * http域名
     */
    public HttpHost httpAddr;

    /**
     * 当前保存时间
     */
    private long    currentSaveTime;

    public long getCurrentSaveTime() {
        return currentSaveTime;
    }

    public String getOcloudRegionState() {
        return ocloudRegionState;
    }

    public boolean isGlobalEnabled() {
        return globalEnabled;
    }

    /**
     * The time is stored exactly as given; nothing in this class sets or checks it.
     */
    public void setCurrentSaveTime(long currentSaveTime) {
        this.currentSaveTime = currentSaveTime;
    }

    @Override
    public String toString() {
        // The labels differ from the field names (enabled, cloudState, httpHost), which matters
        // when searching logs.
        return "FunctionScopeRsp{" +
                "enabled=" + globalEnabled +
                ", cloudState='" + ocloudRegionState + '\'' +
                ", accountRegion='" + accountRegion + '\'' +
                ", httpHost=" + httpAddr +
                ", currentSaveTime=" + currentSaveTime +
                '}';
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing FunctionScopeRsp.
     */
    public class HttpHost {
        public String api;
        public String support;

        @Override
        public String toString() {
            return "HttpHost{" +
                    "api='" + api + '\'' +
                    ", support='" + support + '\'' +
                    '}';
        }
    }

}
