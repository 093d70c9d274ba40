/*
 * Holds the settings that initialisation reads: the versions and the analyzer configuration are
 * fixed at construction, while the logger can be set later and stays null until then.
 */
package com.oplus.dmp.sdk;

import com.oplus.dmp.sdk.analyzer.local.dict.entity.LocalAnalyzerConfigure;
import com.oplus.dmp.sdk.common.log.ILogger;

/**
 * What {@link SearchManager} is initialised with: the API versions the caller supports, the local
 * analyzer's configuration and an optional logger.
 */
public class InitConfig {
    /**
     * The array passed in is kept as it is, and the getter returns that same array, so a change
     * made by either side shows through.
     */
    private final int[] mSupportVersions;
    private final LocalAnalyzerConfigure mLocalAnalyzerConfigure;
    private ILogger mLogger;

    public InitConfig(int[] supportVersions, LocalAnalyzerConfigure localAnalyzerConfigure) {
        this.mSupportVersions = supportVersions;
        this.mLocalAnalyzerConfigure = localAnalyzerConfigure;
    }

    public int[] getSupportVersions() {
        return mSupportVersions;
    }

    public LocalAnalyzerConfigure getLocalAnalyzerConfigure() {
        return mLocalAnalyzerConfigure;
    }

    public ILogger getLogger() {
        return mLogger;
    }

    public void setLogger(ILogger logger) {
        this.mLogger = logger;
    }
}
