/*
 * Describes one schema type within a database and lazily connects it to its index. getIndexProxy
 * asks SearchManager for a client registered under "<database>_<schemaType>" and caches its
 * IndexProxy, and getIndexConfig caches the config read through that proxy. getVersion is read
 * from that config. setSchema sends the stored config back through the proxy and clears index data
 * first when forced. App access combines a whitelist, where empty means every app, with a
 * blacklist.
 */
package com.oplus.dmp.sdk.appsearch;

import com.oplus.dmp.sdk.SearchManager;
import com.oplus.dmp.sdk.client.SearchClient;
import com.oplus.dmp.sdk.common.log.Logger;
import com.oplus.dmp.sdk.index.IndexProxy;
import com.oplus.dmp.sdk.index.config.IndexConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * schema
 */
public class DmpSchema {
    public static final String TAG = "DmpSchema";
    private IndexProxy mIndexProxy;
    private IndexConfig mIndexConfig;

    // database name
    private String mDatabaseName;

    // schemaType
    private String mSchemaType;

    private List<String> mWhiteListApps = new ArrayList<>();
    private List<String> mBlackListApps = new ArrayList<>();

    public void addBlackListApp(String app) {
        mBlackListApps.add(app);
    }

    public void addWhiteListApp(String app) {
        mWhiteListApps.add(app);
    }

    public void addBlackListApp(String... app) {
        mBlackListApps.addAll(Arrays.asList(app));
    }

    public void addWhiteListApp(String... app) {
        mWhiteListApps.addAll(Arrays.asList(app));
    }

    public DmpSchema(String databaseName, String schemaType) {
        mDatabaseName = databaseName;
        mSchemaType = schemaType;
    }
    /**
     * Client lookup key. Database "notes" with schema type "memo" gives "notes_memo".
     */
    private String getResourceName() {
        return mDatabaseName + "_" + mSchemaType;
    }

    public List<String> getBlackListApps() {
        return mBlackListApps;
    }

    public String getDatabaseName() {
        return mDatabaseName;
    }

    public IndexConfig getIndexConfig() {
        // The config is cached only after a successful read. If the proxy is null, the field stays
        // null and the next call tries again.
        if (mIndexConfig == null) {
            Logger.i(TAG, "getIndexConfig resource = " + getResourceName());
            if (getIndexProxy() == null) {
                Logger.e(TAG, "IndexProxy is null");
                return null;
            }
            mIndexConfig = getIndexProxy().getConfig();
        }
        return mIndexConfig;
    }

    public IndexProxy getIndexProxy() {
        // A missing client returns null without caching anything, so later calls ask SearchManager
        // again.
        if (mIndexProxy == null) {
            Logger.i(TAG, "getIndexProxy resource = " + getResourceName());
            SearchClient client = SearchManager.getInstance().getClient(getResourceName());
            if (client == null) {
                Logger.e(TAG, "get Client is null");
                return null;
            }
            mIndexProxy = client.getIndexProxy();
        }
        return mIndexProxy;
    }

    public String getSchemaType() {
        return mSchemaType;
    }

    /**
     * Returns 0 when no config can be obtained. As a result, this schema cannot raise
     * DmpDatabase.getVersion above its floor.
     */
    public int getVersion() {
        if (getIndexConfig() == null) {
            return 0;
        }
        return getIndexConfig().getVersion();
    }

    public List<String> getWhiteListApps() {
        return mWhiteListApps;
    }

    /**
     * The blacklist takes precedence: an app listed in both lists is refused. With both lists
     * empty, every app is allowed.
     */
    public boolean isAppAllowed(String app) {
        return isAppInWhiteList(app) && !isAppInBlackList(app);
    }

    public boolean isAppInBlackList(String app) {
        if (mBlackListApps.isEmpty()) {
            return false;
        }
        for (String blackApp : mBlackListApps) {
            if (blackApp.equals(app)) {
                return true;
            }
        }
        return false;
    }

    public boolean isAppInWhiteList(String app) {
        // if white list is empty, it means all apps are allowed
        if (mWhiteListApps.isEmpty()) {
            return true;
        }
        for (String whiteApp : mWhiteListApps) {
            if (whiteApp.equals(app)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the same lazy lookup as getIndexProxy, so it may cache a proxy as a side effect.
     */
    public boolean isIndexProxyAvailable() {
        return getIndexProxy() != null;
    }

    /**
     * The config set here is what setSchema sends. It also replaces any cached config, so
     * getVersion then reports its version.
     */
    public void setIndexConfig(IndexConfig indexConfig) {
        mIndexConfig = indexConfig;
    }

    public void setIndexProxy(IndexProxy indexProxy) {
        mIndexProxy = indexProxy;
    }

    /**
     * 设置schema
     *
     * @param overrideCurrentVersion 是否强制覆盖当前版本号
     * @return boolean 是否设置成功
     */
    public boolean setSchema(boolean overrideCurrentVersion) {
        // Reads the field directly instead of calling getIndexConfig. setSchema therefore fails
        // until setIndexConfig or an earlier getIndexConfig call has filled mIndexConfig.
        if (mIndexConfig == null || getIndexProxy() == null) {
            Logger.e(TAG, "set schema failed, indexConfig or indexProxy is null");
            return false;
        }
        // force override must clear index data
        if (overrideCurrentVersion) {
            Logger.w(TAG, "set schema force override, version = " + mIndexConfig.getVersion());
            // Clearing happens before setConfig, so a forced call wipes index data even if
            // setConfig then returns false.
            getIndexProxy().clear();
        }
        return getIndexProxy().setConfig(mIndexConfig);
    }
}
