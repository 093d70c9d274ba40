/*
 * Pairs a string key with a string value. Only the key is normalised on set.
 */
package com.heytap.cloudkit.libcommon.db.kv;

import android.text.TextUtils;

public class CloudKeyValue {

    private String cloudKey;

    private String cloudValue;

    public String getCloudKey() {
        return cloudKey;
    }

    public String getCloudValue() {
        return cloudValue;
    }

    public void setCloudKey(String cloudKey) {
        // A null or empty key is stored as "", so after setCloudKey has run getCloudKey does not
        // return null. The value gets no such check.
        if (TextUtils.isEmpty(cloudKey)) {
            this.cloudKey = "";
            return;
        }
        this.cloudKey = cloudKey;
    }

    public void setCloudValue(String cloudValue) {
        this.cloudValue = cloudValue;
    }
}
