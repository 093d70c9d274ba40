/*
 * Holds the state of one numbered slice of a file transfer task: the task it belongs to, its slice
 * size and index, chunk size, status and last error. The constructor starts each slice at the INIT
 * status with error code 0 and an empty message, and callers move it on through setStatus and the
 * error setters. getOffset works out where the slice starts in the file from its 1-based slice
 * number. The two string methods differ only in whether they include the error fields.
 */
package com.heytap.cloudkit.libcommon.db.io;

import com.heytap.cloudkit.libcommon.bean.io.CloudSliceStatus;

public class CloudSliceFile {
  private long chunkSize;
  private String errorMsg;
  private long fileTaskId;
  private int sliceNumber;
  private long sliceSize;
  private int status;
  /**
   * sliceIndex is stored as sliceNumber, which getOffset treats as counting from 1.
   */
  public CloudSliceFile(long taskId, long sliceSize, int sliceIndex, long chunkSize) {
    this.status = CloudSliceStatus.INIT.getStatus();
    this.errorCode = 0;
    this.errorMsg = "";
    this.fileTaskId = taskId;
    this.sliceSize = sliceSize;
    this.sliceNumber = sliceIndex;
    this.chunkSize = chunkSize;
  }
  /**
   * Declared after the constructor, but it has no initializer, so the constructor's assignment of
   * 0 is what it holds until setErrorCode is called.
   */
  private int errorCode;
  public long getChunkSize() {
    return this.chunkSize;
  }
  public int getErrorCode() {
    return this.errorCode;
  }
  public String getErrorMsg() {
    return this.errorMsg;
  }
  public long getFileTaskId() {
    return this.fileTaskId;
  }
  public long getOffset() {
    // Slices count from 1, so slice 1 starts at byte 0. With sliceSize 4194304 and sliceNumber 3
    // the offset is 4194304 × 2 = 8388608. The product is computed in long because sliceSize is
    // long.
    return this.sliceSize * (this.sliceNumber - 1);
  }
  /**
   * Short form of toString that leaves out errorCode and errorMsg.
   */
  public String getSimpleLog() {
    int tempStatus = this.status;
    return "CloudSliceFile{fileTaskId=" + this.fileTaskId + ", sliceSize=" + this.sliceSize + ", sliceNumber=" + this.sliceNumber + ", chunkSize=" + this.chunkSize + ", status=" + tempStatus + '}';
  }
  public int getSliceNumber() {
    return this.sliceNumber;
  }
  public long getSliceSize() {
    return this.sliceSize;
  }
  public int getStatus() {
    return this.status;
  }
  public void setChunkSize(long chunkSize) {
    this.chunkSize = chunkSize;
  }
  public void setErrorCode(int errorCode) {
    this.errorCode = errorCode;
  }
  public void setErrorMsg(String errorMsg) {
    this.errorMsg = errorMsg;
  }
  public void setFileTaskId(long fileTaskId) {
    this.fileTaskId = fileTaskId;
  }
  public void setSliceNumber(int sliceNumber) {
    this.sliceNumber = sliceNumber;
  }
  public void setSliceSize(long sliceSize) {
    this.sliceSize = sliceSize;
  }
  public void setStatus(int status) {
    this.status = status;
  }
  @Override
  public String toString() {
    int tempStatus = this.status;
    return "CloudSliceFile{fileTaskId=" + this.fileTaskId + ", sliceSize=" + this.sliceSize + ", sliceNumber=" + this.sliceNumber + ", chunkSize=" + this.chunkSize + ", status=" + tempStatus + ", errorCode=" + this.errorCode + ", errorMsg='" + this.errorMsg + '\'' + '}';
  }
}
