package com.oplus.dmp.sdk.index;

import com.oplus.dmp.sdk.index.config.IndexConfig;

import java.util.Map;

/**
 * Index manager class stores the configs of each index
 */
public class IndexManager {

    /**
     * Configs of the indexes, each keyed by a string.
     */
    private Map<String, IndexConfig> mIndexConfigs;

}
