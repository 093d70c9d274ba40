/*
 * Contract for sending trace events: call init with the host and app credentials, then upload
 * keyed event data maps.
 */
package com.platform.usercenter.account.ams;

import androidx.annotation.Keep;

import java.util.Map;

@Keep
public interface ITraceUploader {
    String SDK_TRACE_ID = "sdk_trace_id";

    void init(String hostAppId, String appId, String appKey);

    void upload(String tableKey, String eventId, String eventKey, Map<String, String> dataMap);


}
