/*
 * Two-valued flag whose getType gives the int code: NOT is 0, YES is 1.
 */
package com.heytap.cloudkit.libsync.service;

public enum CloudUrlRangeType  {
    NOT(0),
    YES(1);

    private final  int type;
    CloudUrlRangeType(int i) {
        type = i;
    }
    public  int getType() {
        return type;
    }
}
