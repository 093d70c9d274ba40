/*
 * Names the two transfer directions, upload and download, with integer codes 1 and 2.
 */
package com.heytap.cloudkit.libcommon.bean.io;


public enum CloudIOType {

    UPLOAD(1),
    DOWNLOAD(2);

    CloudIOType(int type) {
        this.type = type;
    }

    private final int type;

    public int getType() {
        return type;
    }
}
