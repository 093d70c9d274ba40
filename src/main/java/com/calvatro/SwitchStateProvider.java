// The cloud sync SDK's switch state callback (SwitchStateProvider), missing from the first commit: written from its callers.
package com.calvatro;

import android.util.ArrayMap;

/**
 * Tells the SDK's request layer the app's sync switch states (switch name to state).
 */
public interface SwitchStateProvider {
    /**
     * SwitchConfigManager turns this into JSON; null yields an empty string.
     */
    ArrayMap<String, Integer> getSwitchMap();

    /**
     * Backs SwitchConfigManager.isSwitchClose when a provider is registered.
     */
    boolean isSwitchClose();
}
