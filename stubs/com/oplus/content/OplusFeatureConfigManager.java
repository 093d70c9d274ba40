// Stand-in for the vendor feature registry com.oplus.content.OplusFeatureConfigManager: a plain device declares no vendor feature.
package com.oplus.content;

public class OplusFeatureConfigManager {

    private static final OplusFeatureConfigManager INSTANCE = new OplusFeatureConfigManager();

    public static OplusFeatureConfigManager getInstance() {
        return INSTANCE;
    }

    public boolean hasFeature(String name) {
        return false;
    }
}
