/*
 * Builds account server URLs from a system property at call time. The builder carries only the
 * opUrl flag, which the instance simply reports back.
 */
package com.platform.usercenter.ac.env;

/**
 * Base URLs of the account server. The server is set with the system property
 * "aimemory.account.server" (e.g. a local test server); unset, the URL does not resolve, and
 * requests fail as they do without network.
 */
public class AccountUrlProvider {
    public static final String SERVER_PROPERTY = "aimemory.account.server";
    private static final String UNSET_SERVER = "https://account.invalid/";

    private final boolean opUrl;

    private AccountUrlProvider(boolean opUrl) {
        this.opUrl = opUrl;
    }

    public static boolean isDebug() {
        // Debug here means only that the property is set, whatever its value.
        return System.getProperty(SERVER_PROPERTY) != null;
    }

    public String getServerUrl() {
        String url = System.getProperty(SERVER_PROPERTY, UNSET_SERVER);
        // Adds a trailing slash when it is missing, so appended paths such as the h5/ of
        // getH5StaticUrl join onto it without a gap.
        return url.endsWith("/") ? url : url + "/";
    }

    public String getH5StaticUrl() {
        return getServerUrl() + "h5/";
    }

    public boolean isOpUrl() {
        return opUrl;
    }

    public static class Builder {
        private boolean opUrl;

        public Builder opUrl(boolean opUrl) {
            this.opUrl = opUrl;
            return this;
        }

        public AccountUrlProvider create() {
            return new AccountUrlProvider(opUrl);
        }
    }
}
