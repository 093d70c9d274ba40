/*
 * Lists the switch modes, each with a fixed integer code.
 */
package com.heytap.cloudkit.libsync.cloudswitch.bean;

public enum SwitchState {
    // 关闭、所有网络开启、仅WiFi开启
    CLOSE(0),
    OPEN_ALL(1),
    OPEN_ONLY_WIFI(2),
    ;
    public final int state;

    SwitchState(int state) {
        this.state = state;
    }

    /**
     * Scans the three values for a matching code and returns null, not a default, for anything
     * else, such as 3, so callers must check the result before using it.
     */
    public static SwitchState getSwitchState(int state) {
        for (SwitchState switchState : SwitchState.values()) {
            if (switchState.state == state) {
                return switchState;
            }
        }
        return null;
    }
}
