/*
 * Counts transfer results under a key: transfer type, file size, amount of data moved, and success
 * and failure counts. All of these are public fields that callers read and update directly.
 */
package com.heytap.cloudkit.libcommon.db.io;

public class CloudTransferRecordEntity {
  public int failCount;
  public long fileSize;
  public String key;
  public int successCount;
  public long transferData;
  public int transferType;
  /**
   * Code outside the class cannot call this no-argument constructor, and it leaves every field at
   * its default. Other code must use the six-argument constructor.
   */
  private CloudTransferRecordEntity() {
  }
  public CloudTransferRecordEntity(String key, int transferType, long fileSize, long transferData, int successCount, int failCount) {
    this.key = key;
    this.transferType = transferType;
    this.fileSize = fileSize;
    this.transferData = transferData;
    this.successCount = successCount;
    this.failCount = failCount;
  }
  @Override
  public String toString() {
    return "CloudTransferRecordEntity{key='" + this.key + "', transferType=" + this.transferType + ", fileSize=" + this.fileSize + ", transferData=" + this.transferData + ", successCount=" + this.successCount + ", failCount=" + this.failCount + '}';
  }
}
