/*
 * Declares access to a string-to-integer switch map and a closed-state check.
 */
package com.calvatro;

import android.util.ArrayMap;

public interface SwitchState2 {
    ArrayMap<String, Integer> getSwitchMap();

    boolean isSwitchClose();
}
