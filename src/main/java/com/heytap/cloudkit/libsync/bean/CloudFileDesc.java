/*
 * Describes one file by md5, size, transparent string, unique id and an ocloudId. No constructor
 * parameter or setter assigns ocloudId, so getOcloudId returns null for every instance built by
 * the shown constructor. Only fileUniqueId is public and can be reassigned after construction.
 */
package com.heytap.cloudkit.libsync.bean;

import androidx.annotation.Keep;

@Keep
public class CloudFileDesc {
    public String fileUniqueId;
    private String md5;
    private String ocloudId;
    private long size;
    private String transparent;

    public String getFileUniqueId() {
        return this.fileUniqueId;
    }

    public String getMd5() {
        return this.md5;
    }

    public String getOcloudId() {
        return this.ocloudId;
    }

    public long getSize() {
        return this.size;
    }

    public String getTransparent() {
        return this.transparent;
    }


    public CloudFileDesc(String md5, long size, String transparent, String fileUniqueId) {
        this.md5 = md5;
        this.size = size;
        this.transparent = transparent;
        this.fileUniqueId = fileUniqueId;
    }
}
