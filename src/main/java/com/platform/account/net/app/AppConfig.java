/*
 * Carries app-level network settings: log level, environment, region, HTTPS flag, request biz key
 * and a BizHeaderManager. Instances come only from Builder.build, which defaults HTTPS to true and
 * the environment to RELEASE. newBuilder copies the current values into a fresh Builder so a
 * variant can be built without touching the original. The setters change an existing instance in
 * place; NetRequestManager reads the region for host selection and hands the log level to its
 * logger at init.
 */
package com.platform.account.net.app;

import com.calvatro.BizHeaderManager;
import com.calvatro.LogProvider;
import com.calvatro.NetConfig;
import com.calvatro.OkHttpClientConfig;
import com.calvatro.RetrofitConfig;
import com.platform.account.net.log.CloudLogLevel;

public class AppConfig {
    private CloudLogLevel mLogLevel;
    private AppEnv mAppEnv;
    private String mRegion;
    private boolean mIsHttps;
    private String mRequestBizKey;
    private BizHeaderManager mBizHeaderManager;
    private LogProvider mLogProvider;
    private NetConfig mNetConfig;
    private OkHttpClientConfig mOkHttpClientConfig;
    private RetrofitConfig mRetrofitConfig;

    /**
     * Copies the builder's values once; later builder changes do not reach this instance.
     */
    private AppConfig(Builder builder) {
        this.mLogLevel = builder.mLogLevel;
        this.mAppEnv = builder.mAppEnv;
        this.mRegion = builder.mRegion;
        this.mIsHttps = builder.mIsHttps;
        this.mRequestBizKey = builder.mRequestBizKey;
        this.mBizHeaderManager = builder.mBizHeaderManager;
    }

    /**
     * The returned Builder is independent; build() on it yields a new AppConfig and leaves this
     * one unchanged.
     */
    public Builder newBuilder() {
        return new Builder(this);
    }

    public CloudLogLevel getLogLevel() {
        return mLogLevel;
    }

    public void setLogLevel(CloudLogLevel mLogLevel) {
        this.mLogLevel = mLogLevel;
    }

    public LogProvider getLogProvider() {
        return null;
    }

    public void setLogProvider(LogProvider mLogProvider) {
    }

    public NetConfig getNetConfig() {
        return null;
    }

    public void setNetConfig(NetConfig mNetConfig) {
    }

    public OkHttpClientConfig getOkHttpClientConfig() {
        return null;
    }

    public void setOkHttpClientConfig(OkHttpClientConfig mOkHttpClientConfig) {
    }

    public RetrofitConfig getRetrofitConfig() {
        return null;
    }

    public void setRetrofitConfig(RetrofitConfig mRetrofitConfig) {
    }

    public AppEnv getAppEnv() {
        return mAppEnv;
    }

    public void setAppEnv(AppEnv mAppEnv) {
        this.mAppEnv = mAppEnv;
    }

    public String getRegion() {
        return mRegion;
    }

    /**
     * A null or empty region makes NetRequestManager.getHostByCurrentRegion return the default
     * host when this is the config AppProvider holds.
     */
    public void setRegion(String mRegion) {
        this.mRegion = mRegion;
    }

    public boolean isHttps() {
        return mIsHttps;
    }

    /**
     * The builder defaults this to true, so a config that never sets it reports HTTPS.
     */
    public void setIsHttps(boolean mIsHttps) {
        this.mIsHttps = mIsHttps;
    }

    public String getRequestBizKey() {
        return mRequestBizKey;
    }

    public void setRequestBizKey(String mRequestBizKey) {
        this.mRequestBizKey = mRequestBizKey;
    }

    public BizHeaderManager getBizHeaderManager() {
        return mBizHeaderManager;
    }

    public void setBizHeaderManager(BizHeaderManager mBizHeaderManager) {
        this.mBizHeaderManager = mBizHeaderManager;
    }
    /**
     * Fluent builder: every setter returns this builder so calls can be chained before build().
     */
    public static class Builder {
        private CloudLogLevel mLogLevel;
        private AppEnv mAppEnv;
        private String mRegion;
        /**
         * HTTPS stays on unless it is explicitly turned off.
         */
        private boolean mIsHttps = true;
        private String mRequestBizKey;
        private BizHeaderManager mBizHeaderManager;
        private LogProvider mLogProvider;
        private NetConfig mNetConfig;
        private OkHttpClientConfig mOkHttpClientConfig;
        private RetrofitConfig mRetrofitConfig;

        public Builder() {

        }

        /**
         * Seeds the builder from an existing config; a null argument fails with
         * NullPointerException when its first field is read.
         */
        public Builder(AppConfig appConfig) {
            this.mLogLevel = appConfig.mLogLevel;
            this.mAppEnv = appConfig.mAppEnv;
            this.mRegion = appConfig.mRegion;
            this.mIsHttps = appConfig.mIsHttps;
            this.mRequestBizKey = appConfig.mRequestBizKey;
            this.mBizHeaderManager = appConfig.mBizHeaderManager;
        }

        public Builder setLogLevel(CloudLogLevel logLevel) {
            this.mLogLevel = logLevel;
            return this;
        }

        public Builder setLogProvider(LogProvider logProvider) {
            return this;
        }

        public Builder setNetConfig(NetConfig netConfig) {
            return this;
        }

        public Builder setOkHttpClientConfig(OkHttpClientConfig okHttpClientConfig) {
            return this;
        }

        public Builder setRetrofitConfig(RetrofitConfig retrofitConfig) {
            return this;
        }

        public Builder setAppEnv(AppEnv appEnv) {
            this.mAppEnv = appEnv;
            return this;
        }

        public Builder setRegion(String region) {
            this.mRegion = region;
            return this;
        }

        public Builder setIsHttps(boolean isHttps) {
            this.mIsHttps = isHttps;
            return this;
        }

        public Builder setRequestBizKey(String requestBizKey) {
            this.mRequestBizKey = requestBizKey;
            return this;
        }

        public Builder setBizHeaderManager(BizHeaderManager headerProvider) {
            this.mBizHeaderManager = headerProvider;
            return this;
        }

        /**
         * Fills in RELEASE for a missing environment on the builder itself, so later builds from
         * it keep that value; region and the other fields may stay null.
         */
        public AppConfig build() {
            if (this.mAppEnv == null) {
                this.mAppEnv = AppEnv.RELEASE;
            }
            return new AppConfig(this);
        }
    }
}
