/*
 * Names the records to fetch by sysRecordId within one zone, together with the request source.
 */
package com.heytap.cloudkit.libsync.netrequest.metadata;


import java.util.ArrayList;
import java.util.List;

public class CloudGetMetaDataRequest {

    /**
     * 要获取的记录的 sysRecordId
     */
    private List<String> desiredRecordIds = new ArrayList<>();

    /**
     * 所属的 zone
     */
    private String zone;

    /**
     * 请求来源
     */
    private String requestSource;

    /**
     * The values are fixed here, and the class has no setters or getters. The list passed in
     * replaces the default empty one, so a null argument leaves the field null.
     */
    public CloudGetMetaDataRequest(List<String> desiredRecordIds, String zone, String requestSource) {
        this.desiredRecordIds = desiredRecordIds;
        this.zone = zone;
        this.requestSource = requestSource;
    }
}
