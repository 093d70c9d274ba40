// Stand-in for the vendor KMS crypto SDK's ConfigureEntity: the context, environment and public key a cipher is made with.
package com.lorvirel.crypto.entity;

import android.content.Context;

import com.lorvirel.crypto.enums.EnvironmentType;

public final class ConfigureEntity {
    private final Context context;
    private final EnvironmentType environmentType;
    private final String publicKey;

    private ConfigureEntity(Builder builder) {
        this.context = builder.context;
        this.environmentType = builder.environmentType;
        this.publicKey = builder.publicKey;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public Context getContext() {
        return context;
    }

    public EnvironmentType getEnvironmentType() {
        return environmentType;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public static final class Builder {
        private Context context;
        private EnvironmentType environmentType;
        private String publicKey;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setEnvironment(EnvironmentType environmentType) {
            this.environmentType = environmentType;
            return this;
        }

        public Builder setPublicKey(String publicKey) {
            this.publicKey = publicKey;
            return this;
        }

        public ConfigureEntity build() {
            return new ConfigureEntity(this);
        }
    }
}
