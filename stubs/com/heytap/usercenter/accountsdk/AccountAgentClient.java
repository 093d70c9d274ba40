// Stand-in for the vendor account SDK's AccountAgentClient: holds the SDK config.
package com.heytap.usercenter.accountsdk;

public final class AccountAgentClient {

    private static final AccountAgentClient INSTANCE = new AccountAgentClient();

    private volatile AccountSDKConfig config;

    public static AccountAgentClient get() {
        return INSTANCE;
    }

    public void init(AccountSDKConfig config) {
        this.config = config;
    }

    public AccountSDKConfig getConfig() {
        return config;
    }
}
