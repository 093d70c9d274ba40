// The cloud sync SDK's switch registry (SwitchConfigManager), missing from the first commit: written from its callers.
package com.calvatro;

/**
 * Holds the app's switch state provider for the request layer, which skips sync requests while the
 * switch is closed.
 */
public final class SwitchConfigManager {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final SwitchConfigManager INSTANCE = new SwitchConfigManager();

    /**
     * Volatile; a later registration replaces the earlier one, and registering null removes it.
     */
    private volatile SwitchStateProvider switchStateProvider;

    private SwitchConfigManager() {
    }

    public static SwitchConfigManager getInstance() {
        return INSTANCE;
    }

    public void registerSwitchHandler(SwitchStateProvider provider) {
        this.switchStateProvider = provider;
    }

    public SwitchStateProvider getSwitchStateProvider() {
        return switchStateProvider;
    }

    public boolean isSwitchClose() {
        // Read once so a concurrent registration can't swap it mid-check; with no provider the
        // switch counts as not closed.
        SwitchStateProvider provider = switchStateProvider;
        return provider != null && provider.isSwitchClose();
    }

    /** The app's switch states as JSON for the request header; empty without a provider. */
    public String getSwitchJson() {
        SwitchStateProvider provider = switchStateProvider;
        // A map holding a=1 becomes {"a":1}, since Gson writes maps as JSON objects.
        return provider == null || provider.getSwitchMap() == null ? "" : JsonUtil.toJson(provider.getSwitchMap());
    }
}
