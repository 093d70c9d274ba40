/*
 * Reads slices of a local file through a RandomAccessFile it is given and keeps open until close.
 */
package com.heytap.cloudkit.libsync.io.file;

import com.calvatro.CloudKitLog;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 文件的分段读取。
 */
public class FileReadSlice implements IReadFileSlice {


    private static final String TAG = "FileReadSlice";
    private RandomAccessFile randomAccessFile;

    public FileReadSlice(RandomAccessFile randomAccessFile) {
        this.randomAccessFile = randomAccessFile;
    }

    /**
     * Seeks to start and reads up to buffer.length bytes into the caller's buffer, which is
     * returned. A -1 read means start is at or past the end and becomes FileNotFoundException, and
     * every IOException is logged and rethrown.
     */
    @Override
    public byte[] readFileSlice(long start, byte[] buffer) throws IOException {
        try {
            int size = buffer.length;
            randomAccessFile.seek(start);
            long read = randomAccessFile.read(buffer, 0, size);
            if (read < 0) {
                CloudKitLog.error(TAG, "readSlice failed randomAccessFile end offset:"
                    + start + ", chunkSize:" + size);
                throw new FileNotFoundException("readSlice() randomAccessFile file read < 0. read:" + read);
            }
            return buffer;
        } catch (IOException e) {
            CloudKitLog.error(TAG, "readFileSlice IOException e:" + e.getMessage());
            throw e;
        }
    }

    /**
     * Close failures are logged, not thrown.
     */
    @Override
    public void close() {
        if (randomAccessFile != null) {
            try {
                randomAccessFile.close();
            } catch (Exception e) {
                CloudKitLog.error(TAG, "readFileSlice IOException e:" + e.getMessage() + ", "
                );
            }
        }

    }
}
