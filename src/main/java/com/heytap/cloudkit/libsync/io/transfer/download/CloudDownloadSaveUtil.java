/*
 * Writes downloaded bytes from an input stream to a local file while computing their MD5 and
 * reporting progress. save writes a whole file from the start, replacing any existing content.
 * writeSlice writes one slice at a byte offset into a file that must already exist. Both return a
 * CloudDownloadSaveResult whose MD5-mismatch flag separates a checksum failure from other
 * failures, and both close the input stream on every path.
 */
package com.heytap.cloudkit.libsync.io.transfer.download;

import com.heytap.cloudkit.libcommon.netrequest.bean.CloudServerConfig;
import com.heytap.cloudkit.libsync.ext.ReadNetIOException;
import com.heytap.cloudkit.libsync.io.CloudIOLogger;
import com.calvatro.AppContextHolder;
import com.calvatro.MD5Utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CloudDownloadSaveUtil {
  private static final String TAG = "CloudDownloadSaveUtil";
  private static final int BUFFER_SIZE = 8192;

  public static CloudDownloadSaveResult save(File file, boolean needCheckFileMd5, String fileMd5, InputStream inputStream, long len,
      CloudDownloadSaveProgress progress) throws IOException {
    // FileOutputStream without append truncates the file, so each call starts from empty. The
    // output stream is closed by try-with-resources and the input stream in finally.
    try (OutputStream outPut = new BufferedOutputStream(new FileOutputStream(file))) {
      final byte[] bytes = new byte[8192];
      int n;
      MessageDigest md = MessageDigest.getInstance("md5");

      while ((n = inputStream.read(bytes, 0, 8192)) != -1) {
        outPut.write(bytes, 0, n);
        md.update(bytes, 0, n);
        // Progress gets the bytes just written and the caller's total len, once per read.
        progress.onProgress(n, len);
      }
      String getMd5 = MD5Utils.toHexString(md.digest());
      CloudIOLogger.i(TAG, "save getMd5:" + getMd5 + ", needCheckMd5:" + needCheckFileMd5);
      // With checking on, fileMd5 must be non-null and in the same hex form MD5Utils produces,
      // since equals is case-sensitive.
      if (!needCheckFileMd5 || fileMd5.equals(getMd5)) {
        return new CloudDownloadSaveResult(true, "");
      }
      String msg = "save getMd5:" + getMd5 + " not match fileMd5:" + fileMd5;
      CloudIOLogger.e(TAG, msg);
      CloudDownloadSaveResult downloadSaveResult = new CloudDownloadSaveResult(false, msg);
      downloadSaveResult.isMd5NotMatchError = true;
      return downloadSaveResult;
    } catch (NoSuchAlgorithmException e) {
      String msg = "download small file save fail , " + e.getMessage();
      CloudIOLogger.e(TAG, msg);
      return new CloudDownloadSaveResult(false, msg);
    } finally {
      try {
        inputStream.close();
      } catch (IOException e) {
        CloudIOLogger.e(TAG, "save close1 " + e.getMessage());
      }
    }
  }

  //写入分片的数据
  public static CloudDownloadSaveResult writeSlice(File file, long offset, boolean needCheckMd5, String sliceFileMd5, InputStream inputStream,
      long chunkLen, CloudDownloadSaveProgress saveProgress) throws Exception {
    if (!file.exists()) {
      return new CloudDownloadSaveResult(false, "writeSlice file not exist");
    }
    // rwd writes each change to storage synchronously; the server config may switch to plain rw,
    // giving up that durability for speed.
    String mode = "rwd";
    CloudServerConfig cloudServerConfig = AppContextHolder.getCloudServerConfig();
    if (cloudServerConfig != null && !cloudServerConfig.isDiskWriteSync) {
      mode = "rw";
    }

    try (RandomAccessFile randomAccessFile = new RandomAccessFile(file, mode)) {
      // Seeking to offset lets slices be written in any order. The file is not truncated, so bytes
      // outside this slice stay as they are.
      randomAccessFile.seek(offset);
      final byte[] chunkBuffer = new byte[BUFFER_SIZE];
      int chunk = 0;

      MessageDigest md = MessageDigest.getInstance("md5");
      while (chunk != -1) {
        try {
          // Read failures are rethrown as ReadNetIOException, separating them by type from
          // IOExceptions raised while writing to the file.
          chunk = inputStream.read(chunkBuffer, 0, BUFFER_SIZE);
        } catch (IOException e) {
          throw new ReadNetIOException(e.getMessage(), e);
        }
        if (chunk != -1) {
          randomAccessFile.write(chunkBuffer, 0, chunk);
          md.update(chunkBuffer, 0, chunk);
          saveProgress.onProgress(chunk, chunkLen);
        }
      }
      String getMd5 = MD5Utils.toHexString(md.digest());
      CloudIOLogger.d(TAG,
          "writeSlice getMd5:" + getMd5 + " sliceFileMd5:" + sliceFileMd5 + " totalLength:" + chunkLen + ", needCheckSliceMd5:" +
          needCheckMd5 + " writeMode:" + mode);
      // The digest covers only this slice's bytes, so sliceFileMd5 must be the MD5 of the slice,
      // not of the whole file.
      if (!needCheckMd5 || sliceFileMd5.equals(getMd5)) {
        CloudIOLogger.d(TAG, "writeSlice randomAccessFile end offset:$offset,  chunkSize:${chunkBuffer.size}, $file");
        return new CloudDownloadSaveResult(true, "");
      }
      String msg = "writeSlice getMd5:" + getMd5 + " not match sliceMd5:" + sliceFileMd5;
      CloudIOLogger.e(TAG, msg);
      CloudDownloadSaveResult downloadSaveResult = new CloudDownloadSaveResult(false, msg);
      downloadSaveResult.isMd5NotMatchError = true;
      return downloadSaveResult;
    } finally {
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (IOException ioException) {
          CloudIOLogger.e(TAG, "writeSlice close is exception message:" + ioException.getMessage());
        }
      }
    }
  }

  public interface CloudDownloadSaveProgress {

    void onProgress(long chunk, long len);

  }

  /**
   * Outcome of a save or slice write; errorMsg is empty on success.
   */
  public static class CloudDownloadSaveResult {

    protected final boolean isSuccess;
    protected final String errorMsg;
    //MD5 是否校验错误
    protected boolean isMd5NotMatchError = false;


    public CloudDownloadSaveResult(boolean isSuccess, String errorMsg) {
      this.isSuccess = isSuccess;
      this.errorMsg = errorMsg;
    }

  }
}
