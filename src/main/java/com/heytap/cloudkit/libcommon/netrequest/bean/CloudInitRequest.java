package com.heytap.cloudkit.libcommon.netrequest.bean;

import com.google.gson.annotations.SerializedName;

/**
 * init request carrying the push reg id.
 */
public class CloudInitRequest {

    /**
     * Starts null until a caller assigns it.
     */
    @SerializedName(value = "pushRegId")
    public String pushRegId;
}
