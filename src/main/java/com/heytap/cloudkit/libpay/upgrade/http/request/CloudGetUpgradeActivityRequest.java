/*
 * Request body for the upgrade-activity query. The constructor stores the picture count, the video
 * count and the change flag as strings in the attributes map, while module and switchStatus are
 * set separately through setters.
 */
package com.heytap.cloudkit.libpay.upgrade.http.request;


import java.util.HashMap;
import java.util.Map;

public  class CloudGetUpgradeActivityRequest {
    /**
     * Final, but getAttributes returns the map itself, so callers can still add or overwrite keys
     * after construction.
     */
    private final Map<String, String> attributes = new HashMap<>();

    private String module;

    private boolean switchStatus;

    public CloudGetUpgradeActivityRequest() {
        // Defaults to the entries "0", "0" and "false".
        this(0, 0, false);
    }

    public CloudGetUpgradeActivityRequest(int pictureCount, int videoCount, boolean isDataChange) {
        attributes.put("notUploadPhoto", String.valueOf(pictureCount));
        attributes.put("notUploadVideo", String.valueOf(videoCount));
        attributes.put("dataChange", String.valueOf(isDataChange));
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    public String getModule() {
        return module;
    }

    public boolean isSwitchStatus() {
        return switchStatus;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setSwitchStatus(boolean switchStatus) {
        this.switchStatus = switchStatus;
    }
}
