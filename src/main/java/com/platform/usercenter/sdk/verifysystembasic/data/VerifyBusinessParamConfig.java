/*
 * An immutable, serialisable set of verify parameters built through Builder. Each Builder setter
 * returns the builder so calls chain, and create copies the current values into a new instance.
 * Any field never set stays null. A fixed serialVersionUID of 1 keeps the stream identity
 * independent of the generated default.
 */
package com.platform.usercenter.sdk.verifysystembasic.data;

import java.io.Serializable;

/**
 * Verify parameters handed to the account app's verify page.
 */
public class VerifyBusinessParamConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    public final String userToken;
    public final String bizk;
    public final String bizs;
    public final String businessId;
    public final String appId;
    public final String processToken;
    public final String ssoId;
    public final String requestCode;
    public final String operateType;

    private VerifyBusinessParamConfig(Builder b) {
        userToken = b.userToken;
        bizk = b.bizk;
        bizs = b.bizs;
        businessId = b.businessId;
        appId = b.appId;
        processToken = b.processToken;
        ssoId = b.ssoId;
        requestCode = b.requestCode;
        operateType = b.operateType;
    }

    /**
     * One builder can create several configs. Each create takes a snapshot, so later setter calls
     * leave earlier configs unchanged.
     */
    public static class Builder {
        private String userToken;
        private String bizk;
        private String bizs;
        private String businessId;
        private String appId;
        private String processToken;
        private String ssoId;
        private String requestCode;
        private String operateType;

        /**
         * Despite the add prefix, this replaces the value like the other setters rather than
         * appending to it.
         */
        public Builder addUserToken(String userToken) { this.userToken = userToken; return this; }
        public Builder bizk(String bizk) { this.bizk = bizk; return this; }
        public Builder bizs(String bizs) { this.bizs = bizs; return this; }
        public Builder businessId(String businessId) { this.businessId = businessId; return this; }
        public Builder appId(String appId) { this.appId = appId; return this; }
        public Builder processToken(String processToken) { this.processToken = processToken; return this; }
        public Builder ssoId(String ssoId) { this.ssoId = ssoId; return this; }
        public Builder requestCode(String requestCode) { this.requestCode = requestCode; return this; }
        public Builder operateType(String operateType) { this.operateType = operateType; return this; }

        public VerifyBusinessParamConfig create() {
            return new VerifyBusinessParamConfig(this);
        }
    }
}
