/*
 * Carries the three values of a request for the total count of metadata in a zone. It has only the
 * default constructor and setters, so every field is null until set. toString quotes each value,
 * so a null field prints as 'null'.
 */
package com.heytap.cloudkit.libsync.netrequest.metadata;


/**
 * 获取元数据总数请求
 */
public class CloudGetMetaCountRequest {

    // 应用标识
    private String zone;

    // 请求来源
    private String requestSource;

    // 透传内容
    private String transparent;

    public String getRequestSource() {
        return this.requestSource;
    }

    public String getTransparent() {
        return this.transparent;
    }

    public String getZone() {
        return this.zone;
    }

    public void setRequestSource(String requestSource) {
        this.requestSource = requestSource;
    }

    public void setTransparent(String transparent) {
        this.transparent = transparent;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    @Override
    public String toString() {
        return "CloudGetMetaCountRequest{zone=\'" + this.zone + '\'' + ", requestSource=\'" + this.requestSource + '\'' + ", transparent=\'" + this.transparent + '\'' + '}';
    }
}
