// Stand-in for the vendor account SDK's AccountSDKConfig.
package com.heytap.usercenter.accountsdk;

import android.content.Context;

public final class AccountSDKConfig {

    public enum ENV {
        ENV_RELEASE, ENV_TEST_1, ENV_TEST_3, ENV_DEV, ENV_PRE
    }

    private final Context context;
    private final ENV env;
    private final Object extension;
    private final Boolean overseaOp;

    private AccountSDKConfig(Builder builder) {
        context = builder.context;
        env = builder.env;
        extension = builder.extension;
        overseaOp = builder.overseaOp;
    }

    public Context getContext() {
        return context;
    }

    public ENV getEnv() {
        return env;
    }

    public Object getExtension() {
        return extension;
    }

    public Boolean isOverseaOp() {
        return overseaOp;
    }

    public Builder newBuilder() {
        return new Builder().context(context).env(env).extension(extension).setOverseaOp(overseaOp);
    }

    public static final class Builder {
        private Context context;
        private ENV env = ENV.ENV_RELEASE;
        private Object extension;
        private Boolean overseaOp;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder env(ENV env) {
            this.env = env;
            return this;
        }

        public Builder extension(Object extension) {
            this.extension = extension;
            return this;
        }

        public Builder setOverseaOp(Boolean overseaOp) {
            this.overseaOp = overseaOp;
            return this;
        }

        public AccountSDKConfig create() {
            return new AccountSDKConfig(this);
        }
    }
}
