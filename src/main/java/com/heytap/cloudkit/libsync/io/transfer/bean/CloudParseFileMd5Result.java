/*
 * Immutable result of working out a file's MD5 before transfer: it holds an error, whether the MD5
 * must be checked, and the MD5 value itself.
 */
package com.heytap.cloudkit.libsync.io.transfer.bean;

import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;

public class CloudParseFileMd5Result {

  private final CloudKitError cloudKitError;

  private final String fileMd5;

  private final boolean needCheckMd5;

  /**
   * Error-only form: checking is turned off and the MD5 is the empty string rather than null, so
   * callers can read it without a null check.
   */
  public CloudParseFileMd5Result(CloudKitError cloudKitError) {
    this(cloudKitError, false, "");
  }

  public CloudParseFileMd5Result(CloudKitError cloudKitError, boolean needCheckMd5,
      String fileMd5) {
    this.cloudKitError = cloudKitError;
    this.needCheckMd5 = needCheckMd5;
    this.fileMd5 = fileMd5;
  }

  public CloudKitError getCloudKitError() {
    return cloudKitError;
  }

  public String getFileMd5() {
    return fileMd5;
  }

  public boolean isNeedCheckMd5() {
    return needCheckMd5;
  }


}
