/*
 * Immutable result of working out a slice's range MD5. It pairs the slice result with the range
 * MD5 and a flag saying whether that MD5 should be checked.
 */
package com.heytap.cloudkit.libsync.io.transfer.bean;

import com.heytap.cloudkit.libsync.io.transfer.upload.bean.CloudSliceFileResult;

public class CloudParseSliceMd5Result {

  private final CloudSliceFileResult sliceFileResult;

  private final boolean needCheckSliceMd5;

  private final String rangeMd5;

  /**
   * Short form for when no slice MD5 check is wanted: the flag is set to false, but the given
   * range MD5 is still kept.
   */
  public CloudParseSliceMd5Result(CloudSliceFileResult sliceFileResult, String rangeMd5) {
    this(sliceFileResult, false, rangeMd5);
  }

  public CloudParseSliceMd5Result(CloudSliceFileResult sliceFileResult, boolean needCheckSliceMd5,
      String rangeMd5) {
    this.sliceFileResult = sliceFileResult;
    this.needCheckSliceMd5 = needCheckSliceMd5;
    this.rangeMd5 = rangeMd5;
  }

  public String getRangeMd5() {
    return rangeMd5;
  }

  public CloudSliceFileResult getSliceFileResult() {
    return sliceFileResult;
  }

  public boolean isNeedCheckSliceMd5() {
    return needCheckSliceMd5;
  }


}
