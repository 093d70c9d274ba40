package com.heytap.cloudkit.libcommon.netrequest.bean;

import com.heytap.cloudkit.libcommon.db.io.CloudSliceRule;

/**
 * route and slice rule data
 */
public class CloudIORouteData {
    /**
     * Both fields start null and may stay so; check before use.
     */
    public CloudIORoute userRoute = null;
    public CloudSliceRule sliceRule = null;
}
