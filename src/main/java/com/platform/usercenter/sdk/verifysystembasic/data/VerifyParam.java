/*
 * Immutable set of string parameters for a verification request, built through the nested Builder.
 * Callers set any subset of fields with chained setters and call create(), which copies the
 * builder's current values into final fields that the getters read back. Nothing is validated, so
 * an unset field is simply null. toString exposes only three of the fields.
 */
package com.platform.usercenter.sdk.verifysystembasic.data;

/**
 * What to verify: the business app, the user's token and the operation (VERIFY_TYPE or
 * COMPLETE_TYPE). bizk / bizs are the business key and secret (mk / ms).
 */
public class VerifyParam {
    /**
     * All fields are final and set once in the private constructor, so a VerifyParam never changes
     * after create().
     */
    private final String appId;
    private final String userToken;
    private final String mk;
    private final String ms;
    private final String businessId;
    private final String operateType;
    private final String processToken;
    private final String ssoId;
    private final String requestCode;
    private final String extraCallbackScene;

    /**
     * Copies each field at construction time. Later calls on the same Builder change only
     * instances created afterwards, so one builder can produce several differing objects.
     */
    private VerifyParam(Builder b) {
        appId = b.appId;
        userToken = b.userToken;
        mk = b.mk;
        ms = b.ms;
        businessId = b.businessId;
        operateType = b.operateType;
        processToken = b.processToken;
        ssoId = b.ssoId;
        requestCode = b.requestCode;
        extraCallbackScene = b.extraCallbackScene;
    }

    public String getAppId() { return appId; }
    public String getUserToken() { return userToken; }
    public String getMk() { return mk; }
    public String getMs() { return ms; }
    public String getBusinessId() { return businessId; }
    public String getOperateType() { return operateType; }
    public String getProcessToken() { return processToken; }
    public String getSsoId() { return ssoId; }
    public String getRequestCode() { return requestCode; }
    public String getExtraCallbackScene() { return extraCallbackScene; }

    @Override
    public String toString() {
        // Prints only appId, businessId and operateType, so userToken, processToken, ssoId, mk and
        // ms stay out of log output. A null field prints as the text null.
        return "VerifyParam{appId=" + appId + ", businessId=" + businessId + ", operateType=" + operateType + "}";
    }

    public static class Builder {
        private String appId;
        private String userToken;
        private String mk;
        private String ms;
        private String businessId;
        private String operateType;
        private String processToken;
        private String ssoId;
        private String requestCode;
        private String extraCallbackScene;

        public Builder appId(String appId) { this.appId = appId; return this; }
        public Builder userToken(String userToken) { this.userToken = userToken; return this; }
        /**
         * bizk and bizs fill the mk and ms fields. Calling any setter twice keeps the last value.
         */
        public Builder bizk(String bizk) { this.mk = bizk; return this; }
        public Builder bizs(String bizs) { this.ms = bizs; return this; }
        public Builder businessId(String businessId) { this.businessId = businessId; return this; }
        public Builder operateType(String operateType) { this.operateType = operateType; return this; }
        public Builder processToken(String processToken) { this.processToken = processToken; return this; }
        public Builder ssoId(String ssoId) { this.ssoId = ssoId; return this; }
        public Builder requestCode(String requestCode) { this.requestCode = requestCode; return this; }
        public Builder extraCallbackScene(String scene) { this.extraCallbackScene = scene; return this; }

        public VerifyParam create() {
            return new VerifyParam(this);
        }
    }
}
