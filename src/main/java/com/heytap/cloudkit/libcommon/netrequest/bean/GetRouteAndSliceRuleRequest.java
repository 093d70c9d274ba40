/*
 * Request body whose requestId is a fresh random UUID for each instance.
 */
package com.heytap.cloudkit.libcommon.netrequest.bean;


import java.util.UUID;

public class GetRouteAndSliceRuleRequest {
    public String requestId = UUID.randomUUID().toString();
}
