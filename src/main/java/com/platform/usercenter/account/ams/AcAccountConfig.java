/*
 * Immutable per-app config built through Builder. The builder starts with an empty id and key and
 * the default timeout, its setters chain, and create copies its fields into a new config.
 */
package com.platform.usercenter.account.ams;

/**
 * Per-app config of the account SDK: app id, app key and request timeout (ms).
 */
public class AcAccountConfig {
    /**
     * Ten seconds, used when setTimeout is never called.
     */
    public static final long DEFAULT_REQ_TIMEOUT = 10_000L;

    public final String appId;
    public final String appKey;
    public final long timeout;
    /**
     * Private with only a getter, unlike the other fields, which are also public.
     */
    private final boolean opHeytap;

    private AcAccountConfig(Builder builder) {
        appId = builder.appId;
        appKey = builder.appKey;
        timeout = builder.timeout;
        opHeytap = builder.opHeytap;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public long getTimeout() {
        return timeout;
    }

    public boolean isOpHeytap() {
        return opHeytap;
    }

    public static final class Builder {
        private String appId = "";
        private String appKey = "";
        private long timeout = DEFAULT_REQ_TIMEOUT;
        private boolean opHeytap;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setOpHeytap(boolean opHeytap) {
            this.opHeytap = opHeytap;
            return this;
        }

        /**
         * Each create returns a separate config, so later builder changes do not reach configs
         * already made.
         */
        public AcAccountConfig create() {
            return new AcAccountConfig(this);
        }
    }
}
