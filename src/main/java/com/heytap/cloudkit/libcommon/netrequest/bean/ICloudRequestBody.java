package com.heytap.cloudkit.libcommon.netrequest.bean;


/**
 * Add head to HTTP request body content
 **/
public interface ICloudRequestBody {
    /**
     * Set whether to write the value of the header
     */
    void setWriteForHead(boolean isWriteHead);

    /**
     * Set the length written for the header
     */
    void setWriteLengthForHead(int length);
}
