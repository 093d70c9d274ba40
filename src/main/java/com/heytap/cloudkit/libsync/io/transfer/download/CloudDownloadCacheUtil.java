/*
 * Places downloaded files in per-module cache directories and removes them later. A module listed
 * in the config's data-dir set gets filesDir/cloudkit_file/download/<module>; any other module, or
 * every module when no config is set, gets the external files dir cloudkit_file/download/<module>.
 * getDownloadCacheFile reuses a cache URI that still exists; otherwise newDownloadCacheFile checks
 * free space, derives a name and creates an empty file under a class-wide lock. Cleanup walks a
 * download root two levels deep (module directory, then file) and deletes what an
 * IDeleteDownloadCacheFile predicate accepts. It sweeps the current external root, the older
 * external cache root cloudkit/file and the internal root.
 */
package com.heytap.cloudkit.libsync.io.transfer.download;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.heytap.cloudkit.libcommon.bean.io.CloudIOType;
import com.heytap.cloudkit.libcommon.config.CloudConfig;
import com.heytap.cloudkit.libsync.io.CloudIOLogger;
import com.heytap.cloudkit.libsync.io.file.CloudFileIOUtil;
import com.heytap.cloudkit.libsync.service.CloudIOFile;
import com.calvatro.AppContextHolder;
import com.calvatro.MD5Utils;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class CloudDownloadCacheUtil {
  private static final String TAG = "CloudDownloadCacheUtil";
  private static final int MAX_FILE_NAME_LEN = 155;

  //清理下载的缓存文件
  public static void deleteDownloadCacheFile(Context context, CloudIOFile cloudIOFile) {
    // Only records of DOWNLOAD type are deleted; other types are left untouched and nothing is
    // logged. The deletion goes through CloudFileIOUtil, and its result is only logged, not
    // returned.
    if (cloudIOFile.getType() == CloudIOType.DOWNLOAD.getType()) {
      boolean deleteSuccess = CloudFileIOUtil.deleteFile(context, cloudIOFile);
      CloudIOLogger.d(TAG,
          "deleteDownloadCacheFile deleteFile result:" + deleteSuccess + " " + CloudIOLogger.getPrintLog(
              cloudIOFile));
    }
  }

  /**
   * Applies the predicate to the current external root; when that root can't be resolved it is
   * null and the walk returns 0.
   */
  private static int deleteDownloadCacheFile(Context context, IDeleteDownloadCacheFile deleteDownloadCacheInterface) {
    return deleteDownloadCacheFile(context, getCurrentCloudKitDownloadDir(context), deleteDownloadCacheInterface);
  }

  private static int deleteDownloadCacheFile(Context context, File downloadDir, IDeleteDownloadCacheFile deleteDownloadCacheInterface) {
    if (downloadDir == null || !downloadDir.exists()) {
      return 0;
    }
    File[] moduleDirs = downloadDir.listFiles();
    if (moduleDirs == null || moduleDirs.length == 0) {
      return 0;
    }
    int result = 0;
    for (File moduleFile : moduleDirs) {
      File[] cacheFileList = moduleFile.listFiles();
      if (cacheFileList == null || cacheFileList.length == 0) {
        continue;
      }
      for (File cacheFile : cacheFileList) {
        if (!cacheFile.exists() || !deleteDownloadCacheInterface.isDelete(cacheFile)) {
          continue;
        }
        boolean deleteResult = cacheFile.delete();
        // Counted even when delete() returns false, so the total is of files the predicate
        // accepted, not of files actually removed.
        result++;
        CloudIOLogger.i(TAG, "deleteDownloadCacheFile delete result:" + deleteResult + ", file:" + cacheFile);
      }
    }
    return result;
  }

  /**
   * 本地剩余空间
   *
   * @return byte
   */
  public static long availableStorage() {
    // Returns free bytes on external storage, or a negative code: -3 when not mounted, -2 when the
    // directory is null, -1 when StatFs throws. A caller comparing this against a file size treats
    // every negative code as too little space.
    if (!isExternalStorageAvailable()) {
      CloudIOLogger.e(TAG,
          "availableStorage not isExternalStorageAvailable, getExternalStorageState:" + Environment.getExternalStorageState());
      return -3L;
    }
    File dataDirectory = Environment.getExternalStorageDirectory();
    if (dataDirectory == null) {
      CloudIOLogger.e(TAG, "availableStorage getExternalCacheDir is null");
      return -2L;
    }
    try {
      StatFs stats = new StatFs(dataDirectory.getPath());
      // Free bytes are block size times available blocks, e.g. 4096 * 250000 = 1024000000 bytes.
      long total = stats.getBlockSizeLong() * stats.getAvailableBlocksLong();
      CloudIOLogger.d(TAG, "availableStorage total= " + total);
      return total;
    } catch (Exception e) {
      CloudIOLogger.e(TAG, "availableStorage e= " + e);
    }
    return -1L;
  }

  /**
   * 外部存储是否可用
   *
   * @return 是否可用
   */
  public static boolean isExternalStorageAvailable() {
    // Only the MEDIA_MOUNTED state counts; a read-only mount reports a different state and returns
    // false.
    return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
  }

  /**
   * 清除的下载的缓存文件
   */
  public static void deleteAllDownloadCacheFile(Context context) {
    // The predicate accepts everything, so every file under the current external root is removed,
    // then every file in the internal root whose module is in the config set.
    deleteDownloadCacheFile(context, file -> true);
    //兼容不同的模块类型，转存到data目录下的cloudkit缓存
    deleteCloudKitDownloadInternalDir(context, file -> true);
  }

  private static int deleteCloudKitDownloadInternalDir(Context context, IDeleteDownloadCacheFile deleteDownloadCacheInterface) {
    CloudConfig config = AppContextHolder.getCloudConfig();
    // Without a config, or with an empty data-dir set, the internal root is not touched and 0 is
    // returned.
    if (config == null || AppContextHolder.getCloudConfig().getModuleDownloadStorageInDataDirSet().isEmpty()) {
      return 0;
    }
    int result = 0;
    for (String module : AppContextHolder.getCloudConfig().getModuleDownloadStorageInDataDirSet()) {
      String parentDir = CloudDownloadCacheUtil.getCloudKitCacheParentDir(context, false);
      String downloadDirStr = parentDir + File.separator + module;
      File downloadDir = new File(downloadDirStr);
      // Each pass walks the whole internal root, but the filter keeps only files whose parent
      // directory is named after the current module, so other modules' files stay. downloadDir is
      // used only in the log, and result is a running total across modules.
      result += deleteDownloadCacheFile(context, new File(parentDir), cacheFile ->
          module.equals(cacheFile.getParentFile().getName()) && deleteDownloadCacheInterface.isDelete(cacheFile));
      CloudIOLogger.w(TAG, "deleteExpiredDownloadCacheFile downloadDir:" + downloadDir + ", result:" + result);
    }
    return result;
  }

  /**
   * 清除的已经过期的缓存文件
   *
   * @param currentTimestamp 当前时间戳
   * @param fileKeepInCache  允许缓存时间（天）
   */
  public static int deleteExpiredDownloadCacheFile(Context context, long currentTimestamp, int fileKeepInCache) {
    // Days to milliseconds, e.g. 7 days gives 7 * 86400 * 1000 = 604800000 ms. A file is expired
    // when its last-modified time lies more than that before currentTimestamp.
    long millisecondKeepInCache = fileKeepInCache * 86400 * 1000L;
    File oldCacheFile = getOldCloudKitCacheDir(context);
    // The older external cache root is swept too, but its count is only logged and not added to
    // the returned total.
    int oldResult = deleteDownloadCacheFile(context, oldCacheFile, deleteFile ->
        currentTimestamp - deleteFile.lastModified() > millisecondKeepInCache);
    CloudIOLogger.w(TAG, "deleteExpiredDownloadCacheFile oldCloudKitCacheDir:" + oldCacheFile + ", result:" + oldResult);

    File downloadDir = getCurrentCloudKitDownloadDir(context);
    int index = deleteDownloadCacheFile(context, downloadDir, deleteFile ->
        currentTimestamp - deleteFile.lastModified() > millisecondKeepInCache);
    CloudIOLogger.w(TAG, "deleteExpiredDownloadCacheFile downloadDir:" + downloadDir + ", result:" + index);

    //兼容不同的模块类型，转存到data目录下的cloudkit缓存
    index += deleteCloudKitDownloadInternalDir(context, deleteFile ->
        currentTimestamp - deleteFile.lastModified() > millisecondKeepInCache);
    // The returned count covers the current external root plus the internal root.
    return index;
  }

  private static String getCacheParentDir(Context context, CloudIOFile cloudIOFile) {
    //转存到data目录下的cloudkit缓存
    boolean isExternal = isExternalByModule(cloudIOFile);
    String cloudKitCacheParentDir = getCloudKitCacheParentDir(context, isExternal);
    // An empty parent means the external files dir could not be resolved; the caller turns this
    // into a failed result.
    if (TextUtils.isEmpty(cloudKitCacheParentDir)) {
      return "";
    }
    String moduleCachePath = cloudKitCacheParentDir + File.separator + cloudIOFile.getModule();
    File moduleCacheFile = new File(moduleCachePath);
    // The module directory is created on demand; a failed mkdirs is only logged.
    if (!moduleCacheFile.exists()) {
      boolean mkdirsResult = moduleCacheFile.mkdirs();
      CloudIOLogger.w(TAG, "getCachePath mkdirs moduleCachePath:" + moduleCachePath + " result:" + mkdirsResult);
    }
    return moduleCacheFile.getAbsolutePath();
  }

  /**
   * Builds the download root without the module segment. The external variant depends on
   * getExternalFilesDir, which can return null, giving an empty string; the internal variant under
   * getFilesDir always yields a path.
   */
  private static String getCloudKitCacheParentDir(Context context, boolean isExternal) {
    if (isExternal) {
      File appCacheDir = context.getExternalFilesDir("cloudkit_file");
      if (appCacheDir == null) {
        CloudIOLogger.e(TAG, "getCloudKitCacheParentDir externalCacheDir is null");
        return "";
      }
      return appCacheDir + File.separator + "download";
    } else {
      return context.getFilesDir() + File.separator + "cloudkit_file" + File.separator + "download";
    }
  }

  private static File getCurrentCloudKitDownloadDir(Context context) {
    String cloudKitCacheParentDir = getCloudKitCacheParentDir(context, true);
    if (TextUtils.isEmpty(cloudKitCacheParentDir)) {
      CloudIOLogger.e(TAG, "getCurrentCloudKitDownloadDir getCloudKitCacheParentDir is null");
      return null;
    }
    File cacheFile = new File(cloudKitCacheParentDir);
    return cacheFile;
  }

  /**
   * 上次存储cloudKit的位置
   */
  private static File getOldCloudKitCacheDir(Context context) {
    String oldCloudKitCacheParentDir = getOldCloudKitCacheParentDir(context);
    if (oldCloudKitCacheParentDir == null) {
      return null;
    }
    File oldCacheFile = new File(oldCloudKitCacheParentDir);
    return oldCacheFile;
  }

  /**
   * Root of the older layout under the external cache dir; yields an empty string when that dir is
   * unavailable.
   */
  private static String getOldCloudKitCacheParentDir(Context context) {
    File externalCacheDir = context.getExternalCacheDir();
    if (externalCacheDir == null) {
      CloudIOLogger.e(TAG, "getCloudKitCacheParentDir externalCacheDir is null");
      return "";
    }
    return externalCacheDir + File.separator + "cloudkit" + File.separator
           + "file";
  }

  /**
   * External unless the module is listed in the config's data-dir set; with no config every module
   * is external.
   */
  private static boolean isExternalByModule(CloudIOFile cloudIOFile) {
    if (AppContextHolder.getCloudConfig() == null) {
      return true;
    }
    return !AppContextHolder.getCloudConfig().getModuleDownloadStorageInDataDirSet().contains(cloudIOFile.getModule());
  }

  public static GetDownloadCacheFileResult newDownloadCacheFile(Context context, CloudIOFile cloudIOFile) {
    long availableLocalSize = CloudDownloadCacheUtil.availableStorage();
    // Space is checked against the file's full size before anything is created. A negative error
    // code from availableStorage fails this check for any non-negative size, and the result is
    // flagged isNoSpace.
    if (availableLocalSize < cloudIOFile.getFileSize()) {
      GetDownloadCacheFileResult result = new GetDownloadCacheFileResult();
      CloudConfig config = AppContextHolder.getCloudConfig();
      result.isSuccess = false;
      result.isNoSpace = true;
      result.errorMsg = String.format("getDownloadCacheFile local space not enough %s, fileSize:%s, maxLocalSpace %s", availableLocalSize,
          cloudIOFile.getFileSize(),
          config == null ? null : config.getMinAvailableLocalSpace());
      CloudIOLogger.e(TAG, "getDownloadCacheFile fail " + result.errorMsg);
      return result;
    }
    String cacheParentDir = getCacheParentDir(context, cloudIOFile);
    if (TextUtils.isEmpty(cacheParentDir)) {
      GetDownloadCacheFileResult getDownloadCacheFileResult = new GetDownloadCacheFileResult();
      getDownloadCacheFileResult.isSuccess = false;
      getDownloadCacheFileResult.errorMsg = "getCacheParentDir is empty";
      return getDownloadCacheFileResult;
    }
    // Naming order is the MD5 of the target file path, then the record's md5 field, then a random
    // UUID. The first two give the same base name for the same record on every call.
    String fileSimpleName = "";
    if (!TextUtils.isEmpty(cloudIOFile.getFilePath())) {
      fileSimpleName = MD5Utils.md5(cloudIOFile.getFilePath());
    } else {
      CloudIOLogger.e(TAG, "getFilePath is null ");
    }
    String cacheFilePath;
    //md5和fileName都为空，随机生成一个
    if (!TextUtils.isEmpty(fileSimpleName)) {
      CloudIOLogger.i(TAG, "getDownloadCacheFile fileSimpleName: " + fileSimpleName + CloudIOLogger.getPrintLog(cloudIOFile));
      cacheFilePath = cacheParentDir + File.separator + fileSimpleName;
    } else if (!TextUtils.isEmpty(cloudIOFile.getMd5())) {
      CloudIOLogger.w(TAG, "getDownloadCacheFile FileName is empty, user md5 set save FileName " + CloudIOLogger.getPrintLog(cloudIOFile));
      fileSimpleName = cloudIOFile.getMd5();
      cacheFilePath = cacheParentDir + File.separator + fileSimpleName;
    } else {
      CloudIOLogger.w(TAG,
          "getDownloadCacheFile md5 and fileName is empty, user random uuid set save FileName " + CloudIOLogger.getPrintLog(cloudIOFile));
      fileSimpleName = UUID.randomUUID().toString();
      cacheFilePath = cacheParentDir + File.separator + fileSimpleName;
    }
    // Picking a free name and creating the file happen under one class-wide lock, so threads in
    // this process calling here can't settle on the same name. Suffixes are built from the base
    // name each time, e.g. when abc and abc(1) exist the file becomes abc(2).
    synchronized (CloudDownloadCacheUtil.class) {
      File cacheFile = new File(cacheFilePath);
      if (cacheFile.exists()) {
        int num = 1;
        while (cacheFile.exists()) {
          cacheFilePath = cacheParentDir + File.separator + fileSimpleName + "(" + num + ")";
          cacheFile = new File(cacheFilePath);
          num++;
        }
      }
      try {
        // createNewFile returns false if the name was taken meanwhile outside this lock; file is
        // still set but isSuccess is false.
        boolean createNewFile = cacheFile.createNewFile();
        GetDownloadCacheFileResult result = new GetDownloadCacheFileResult();
        result.isSuccess = createNewFile;
        if (!createNewFile) {
          result.errorMsg = "file is exist";
        }
        result.file = cacheFile.getAbsoluteFile();
        CloudIOLogger.i(TAG,
            "getDownloadCacheFile createNewFile " + cacheFile.getAbsolutePath() + ", success:" + createNewFile);
        return result;
      } catch (IOException e) {
        GetDownloadCacheFileResult result = new GetDownloadCacheFileResult();
        result.isSuccess = false;
        result.errorMsg = "getDownloadCacheFile createNewFile exception " + e.getMessage();
        CloudIOLogger.e(TAG,
            "getDownloadCacheFile createNewFile exception " + e.getMessage() + ", " + cacheFile.getAbsolutePath());
        return result;
      }
    }
  }

  public static GetDownloadCacheFileResult getDownloadCacheFile(Context context, CloudIOFile cloudIOFile) {
    String cacheUri = cloudIOFile.getCacheUri();
    // A cache URI that still points to an existing file is reused and flagged isContinue. No space
    // check is done and no new file is made, and the File is built from the URI's path component.
    if (!TextUtils.isEmpty(cacheUri) && CloudFileIOUtil.isExist(context, Uri.parse(cacheUri))) {
      CloudIOLogger.i(TAG, "getDownloadCacheFile exists " + CloudIOLogger.getPrintLog(cloudIOFile));
      GetDownloadCacheFileResult result = new GetDownloadCacheFileResult();
      result.file = new File(Uri.parse(cloudIOFile.getCacheUri()).getPath());
      result.isSuccess = true;
      result.isContinue = true;
      return result;
    } else {
      GetDownloadCacheFileResult result = newDownloadCacheFile(context, cloudIOFile);
      CloudIOLogger.i(TAG, "newDownloadCacheFile cacheFile:" + result.file + " " + CloudIOLogger.getPrintLog(cloudIOFile));
      return result;
    }
  }

  /**
   * Predicate used by the cleanup walk: returns true for a cache file that should be deleted.
   */
  interface IDeleteDownloadCacheFile {

    boolean isDelete(File downloadCacheFile);

  }

}
