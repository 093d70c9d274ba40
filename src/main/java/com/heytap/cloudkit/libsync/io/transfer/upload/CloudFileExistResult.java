/*
 * Result of an existence check, held in public mutable fields: check payload, size, MD5 and object
 * id.
 */
package com.heytap.cloudkit.libsync.io.transfer.upload;


/**
 * 文件是否存在检查结果
 *
 */
class CloudFileExistResult {

    public String checkPayload;

    /**
     * file size
     */
    public long size;

    /**
     * file md5
     */
    public String md5;

    public String oosId;
}
