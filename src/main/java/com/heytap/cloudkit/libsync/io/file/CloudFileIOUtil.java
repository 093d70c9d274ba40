package com.heytap.cloudkit.libsync.io.file;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.heytap.cloudkit.libsync.io.CloudIOLogger;
import com.heytap.cloudkit.libsync.service.CloudIOFile;
import com.calvatro.AppContextHolder;
import com.calvatro.CloudKitLog;
import com.calvatro.MD5Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CloudFileIOUtil {

    /**
     * Default upload chunk size of 32 * 1024 = 32768 bytes, used by getUploadTransferSize when the
     * configured size is not positive.
     */
    public static final int TRANSFER_SIZE = 32 * 1024;
    private static final String TAG = "CloudFileIOUtil";

    private CloudFileIOUtil() {
    }

    /**
     * Skips null and only logs close failures, so cleanup in a finally block cannot replace the
     * method's result or its original exception.
     */
    private static void closeQuietly(AutoCloseable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception e) {
            CloudKitLog.error(TAG, "closeQuietly close ");
        }
    }

    /**
     * Works on the cached copy named by getCacheUri, not on getFileUri. Returns true only when a
     * file was deleted or the provider reports at least one deleted row. An empty cache uri, a
     * missing file, a scheme other than file or content, or any exception gives false.
     */
    public static boolean deleteFile(Context context, CloudIOFile file) {
        if (TextUtils.isEmpty(file.getCacheUri())) {
            return false;
        }
        try {
            Uri uri = Uri.parse(file.getCacheUri());
            if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                File uri1 = new File(uri.getPath());
                if (uri1.exists()) {
                    return uri1.delete();
                }
            } else {
                if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
                    ContentResolver contentResolver = context.getContentResolver();
                    // Null selection and arguments delete whatever the uri itself addresses.
                    int delete = contentResolver.delete(uri, null, null);
                    return delete > 0;
                }
            }
        } catch (Exception e) {
            CloudIOLogger.e(TAG, "deleteFile exception " + e.getMessage());
        }
        return false;
    }

    public static String getMd5(Context context, Uri uri1)
        throws InterruptedException, IOException, NoSuchAlgorithmException {
        if (ContentResolver.SCHEME_FILE.equals(uri1.getScheme())) {
            File file = new File(uri1.getPath());
            try (FileInputStream fileInputStream = new FileInputStream(file)) {
                return CloudFileIOUtil.getMd5(fileInputStream);
            } catch (IOException | NoSuchAlgorithmException exception) {
                CloudIOLogger.e(TAG,
                    "getMd5 SCHEME_FILE exception " + exception.getMessage() + " uri1:" + uri1);
                throw exception;
            }
        }
        try (AssetFileDescriptor descriptor = context.getContentResolver().openAssetFileDescriptor(uri1, "r")) {
            // The nested try closes the stream before the descriptor it was built on.
            try (FileInputStream inputStream = new FileInputStream(descriptor.getFileDescriptor())) {
                return CloudFileIOUtil.getMd5(inputStream);
            }
        } catch (IOException | NoSuchAlgorithmException exception) {
            CloudIOLogger.e(TAG, "getMd5 exception " + exception.getMessage() + " uri1:" + uri1);
            throw exception;
        }
    }

    /**
     * Feeds the digest 8 KiB at a time until read returns 0 or -1. An empty stream therefore
     * yields the digest of zero bytes. Thread.interrupted is checked on every chunk so a long hash
     * can be cancelled, and this call also clears the thread's interrupt flag.
     */
    private static String getMd5(InputStream inputStream)
        throws InterruptedException, IOException, NoSuchAlgorithmException {
        MessageDigest messageDigest = MessageDigest.getInstance("MD5");
        byte[] buf = new byte[8 * 1024];
        int nByteRead = inputStream.read(buf, 0, buf.length);
        while (nByteRead > 0) {
            if (Thread.interrupted()) {
                throw new InterruptedException("interrupted cancel md5");
            }
            messageDigest.update(buf, 0, nByteRead);
            nByteRead = inputStream.read(buf, 0, buf.length);
        }
        byte[] bytes = messageDigest.digest();
        return MD5Utils.toHexString(bytes);
    }

    /**
     * Returns 0 when no time can be found, for example when the path is empty, the file is
     * missing, there are no rows or the query fails. Units differ by branch: File.lastModified
     * gives milliseconds, while MediaStore DATE_MODIFIED is in seconds.
     */
    public static long getLastModifiedFromUri(Context context, Uri uri) {
        long lastModified = 0L;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            String path = uri.getPath();
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                lastModified = file.lastModified();
            }
        } else {
            String[] mediaMetaInfo = {MediaStore.MediaColumns.DATE_MODIFIED};
            try (Cursor cursor = context.getContentResolver().query(uri, mediaMetaInfo, null, null, null)) {
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        // getColumnIndexOrThrow throws if the provider lacks the column, and the
                        // catch below then leaves 0.
                        lastModified = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_MODIFIED));
                    }
                }
            } catch (Exception e) {
                CloudIOLogger.e(TAG, "getRealPathFromUri fileUri exception " + e + "," + e.getMessage());
            }
        }
        return lastModified;
    }

    /**
     * A positive configured size wins; for example, 0 or -1 falls back to 32768.
     */
    public static int getUploadTransferSize() {
        int writeSize = AppContextHolder.getConfig().getUploadBufferSize();
        if (writeSize > 0) {
            return writeSize;
        }
        return TRANSFER_SIZE;
    }

    public static boolean isExist(Context context, Uri fileUri) {
        if (ContentResolver.SCHEME_FILE.equals(fileUri.getScheme())) {
            String oldPath = fileUri.getPath();
            File file = new File(oldPath);
            return file.exists();
        }
        AssetFileDescriptor descriptor;
        try {
            descriptor = context.getContentResolver().openAssetFileDescriptor(fileUri, "r");
        } catch (Exception e) {
            CloudIOLogger.e(TAG, "isExist exception uri:" + fileUri + " not e:" + e.getMessage());
            return false;
        }
        if (descriptor != null) {
            try {
                descriptor.close();
            } catch (IOException e) {
                CloudIOLogger.e(TAG, "isExist close exception uri:" + fileUri + " not e:" + e.getMessage());
            }
        }
        return true;
    }

    /**
     * Checks getFileUri, the source file, unlike deleteFile, which uses the cache uri.
     */
    public static boolean isExist(Context context, CloudIOFile file) {
        Uri fileUri = Uri.parse(file.getFileUri());
        return isExist(context, fileUri);
    }

    /**
     * 提示：readFileSize应该返回的是uri对应的文件大小，而非file对应的路径。
     * 因为fileUri可能是一个共享文件uri，该文件是不可使用io访问的。只有当uri的scheme是：SCHEME_FILE 的时候才可以。
     */
    public static ReadFileSizeResult readFileSize(Context context, String fileUri) {
        // Uri.parse or lookup failures become READ_FAIL carrying the exception message.
        try {
            Uri uri = Uri.parse(fileUri);
            return readFileSize(context, uri);
        } catch (Exception e) {
            CloudIOLogger.e(TAG, "readFileSize fileUri:" + fileUri + " exception " + e.getMessage());
            return new ReadFileSizeResult(ReadFileSizeResult.READ_FAIL, e.getMessage());
        }
    }

    public static ReadFileSizeResult readFileSize(Context context, Uri uri) {
        try {
            if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                String oldPath = uri.getPath();
                File file = new File(oldPath);
                if (file.exists()) {
                    return new ReadFileSizeResult(ReadFileSizeResult.READ_SUCCESS, file.length());
                } else {
                    CloudIOLogger.e(TAG, "readFileSize filePath not exists, " + file.getAbsolutePath());
                    return new ReadFileSizeResult(ReadFileSizeResult.NO_LOCAL_FILE, "");
                }
            }
        } catch (Exception e) {
            CloudIOLogger.e(TAG, "readFileSize SCHEME_FILE exception " + e + "," + e.getMessage());
            return new ReadFileSizeResult(ReadFileSizeResult.READ_FAIL, e.getMessage());
        }
        try (AssetFileDescriptor parcelFileDescriptor = context.getContentResolver().openAssetFileDescriptor(uri, "r")) {
            try (FileInputStream inputStream = new FileInputStream(parcelFileDescriptor.getFileDescriptor())) {
                return new ReadFileSizeResult(ReadFileSizeResult.READ_SUCCESS, inputStream.getChannel().size());
            }
        } catch (Exception e) {
            CloudIOLogger.e(TAG, "readFileSize fileUri exception " + e + "," + e.getMessage());
            return new ReadFileSizeResult(ReadFileSizeResult.READ_FAIL, e.getMessage());
        }
    }

    /**
     * Returns true when querying the uri for the single column dataIndex yields at least one row.
     * Any exception, such as a refused query, gives false, and the cursor is always closed in
     * finally.
     */
    public static boolean resolveUri(Context context, Uri isFileSharedUri, String dataIndex) {
        boolean needCheckSharedFileExist = false;
        ContentResolver contentResolver = context.getContentResolver();
        Cursor query = null;
        try {
            query = contentResolver.query(isFileSharedUri, new String[] {dataIndex}, null, null, null);
            needCheckSharedFileExist = query.getCount() > 0;
        } catch (Exception e) {
            CloudIOLogger.w(TAG, "resolveUri uri:" + isFileSharedUri + " " + e.getMessage());
        } finally {
            closeQuietly(query);
        }
        return needCheckSharedFileExist;
    }

}
