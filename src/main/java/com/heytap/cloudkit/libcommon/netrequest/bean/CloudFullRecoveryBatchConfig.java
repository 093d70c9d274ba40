/*
 * Package-private read-only holder for app id, container and batch size. It has no setters; Gson
 * fills it as the elements of CloudServerConfig's fullRecoveryBatchSize list, which are matched
 * there on app id and container.
 */
package com.heytap.cloudkit.libcommon.netrequest.bean;


/**
 * full recovery batch configuration
 */
class CloudFullRecoveryBatchConfig {

    private String appId;
    private String container;
    private int batchSize;

    public String getAppId() {
        return appId;
    }

    public int getBatchSize() {
        return batchSize;
    }

    public String getContainer() {
        return container;
    }

    @Override
    public String toString() {
        return "CloudFullRecoveryBatchConfig{" +
            "appId='" + appId + '\'' +
            ", container='" + container + '\'' +
            ", batchSize='" + batchSize + '\'' +
            '}';
    }
}
