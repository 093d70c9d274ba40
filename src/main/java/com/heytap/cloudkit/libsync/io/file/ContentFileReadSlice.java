/*
 * Reads slices of content-provider data through positional FileChannel reads on a descriptor it is
 * given. The descriptor is kept across calls and released only by close.
 */
package com.heytap.cloudkit.libsync.io.file;

import android.content.res.AssetFileDescriptor;

import com.calvatro.CloudKitLog;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class ContentFileReadSlice implements IReadFileSlice {


    private static final String TAG = "ContentFileReadSlice";
    /**
     * Owned by this object and closed in close.
     */
    private AssetFileDescriptor parcelFileDescriptor;

    public ContentFileReadSlice(AssetFileDescriptor parcelFileDescriptor) {
        this.parcelFileDescriptor = parcelFileDescriptor;
    }

    /**
     * Each call wraps the same descriptor in a new stream. Empty content is reported as
     * FileNotFoundException, and the array returned is the caller's buffer itself.
     */
    @Override
    public byte[] readFileSlice(long start, byte[] buffer) throws IOException {
        try (FileInputStream fis = new FileInputStream(parcelFileDescriptor.getFileDescriptor())) {
            FileChannel fileChannel = fis.getChannel();
            if (fileChannel.size() == 0) {
                throw new FileNotFoundException("readFdSlice fileSize = 0 ${IOLogUtil.getFileLog(fileTransferTaskEntity!!)}");
            }
            ByteBuffer fileByte = ByteBuffer.wrap(buffer);
            // A positional read neither uses nor moves the channel's position; -1 means start is
            // at or past the end.
            long read = fileChannel.read(fileByte, start);
            if (read >= 0L) {
                return fileByte.array();
            }
            throw new FileNotFoundException("readFdSlice fileChannel file read < 0.");
        }
    }

    @Override
    public void close() {
        if (parcelFileDescriptor != null) {
            try {
                parcelFileDescriptor.close();
            } catch (Exception e) {
                CloudKitLog.error(TAG, "readFdSlice parcelFileDescriptor.close exception " + e.getMessage());
            }
        }
    }
}
