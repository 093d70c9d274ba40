/*
 * An OkHttp request body that streams one byte range of a file, read from a file: URI or through
 * the content resolver. In normal mode it writes fileTransferChunkSize bytes from fileOffsetStart
 * in transfer-sized pieces. While writing it feeds an MD5 digest and reports progress, then
 * appends the hex digest to the body. In head mode, set through setWriteForHead and
 * setWriteLengthForHead before writeTo, it writes only writeHeadLength raw bytes from the same
 * offset. It does no hashing or progress counting in that mode.
 */
package com.heytap.cloudkit.libsync.io.transfer.upload.bean;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import com.heytap.cloudkit.libcommon.netrequest.bean.ICloudRequestBody;
import com.heytap.cloudkit.libcommon.netrequest.bean.ProgressHandler;
import com.heytap.cloudkit.libsync.io.CloudIOLogger;
import com.heytap.cloudkit.libsync.io.file.CloudFileIOUtil;
import com.heytap.cloudkit.libsync.io.file.ContentFileReadSlice;
import com.heytap.cloudkit.libsync.io.file.FileReadSlice;
import com.heytap.cloudkit.libsync.io.file.IReadFileSlice;
import com.heytap.cloudkit.libsync.io.slicerule.CloudSliceRuleController;
import com.heytap.cloudkit.libsync.service.CloudIOFile;
import com.calvatro.AppContextHolder;
import com.calvatro.CloudKitLog;
import com.calvatro.MD5Utils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.http2.ConnectionShutdownException;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class CloudTransferRequestBody extends RequestBody implements ICloudRequestBody {
    private static final String TAG = "CloudTransferRequestBody";
    private final CloudIOFile cloudIOFile;
    private final long fileOffsetStart;
    private final int fileTransferChunkSize;
    private final ProgressHandler mProgress;

    /**
     * Set only by a completed non-head writeTo, and null until then.
     */
    private String calculateMd5;

    /**
     * Reopened on every writeTo call and closed at its end, so the body can be written again on a
     * retry.
     */
    private IReadFileSlice readFileSlice;

    /**
     * 标志是否是头部请求
     */
    private boolean isWriteForHead = false;

    /**
     * 写头部的长度
     */
    private int writeHeadLength = 0;
    /**
     * Total passed to progress callbacks. It is fetched from contentLength once, on the first
     * write, and then reused.
     */
    public long mTotalBytesCount = 0;


    public CloudTransferRequestBody(CloudIOFile cloudIOFile, long fileOffsetStart, int fileTransferChunkSize, final ProgressHandler mProgress) {
        this.cloudIOFile = cloudIOFile;
        this.fileOffsetStart = fileOffsetStart;
        this.fileTransferChunkSize = fileTransferChunkSize;
        this.mProgress = mProgress;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("text/plain");
    }

    /**
     * The length is reported as unknown because the body ends with a digest that is only known
     * after all data is read.
     */
    @Override
    public long contentLength() throws IOException {
        // -1 means the length is unknown, so the body is sent chunked.
        return -1;
    }

    public String getCalculateMd5() {
        return calculateMd5;
    }

    @Override
    public void setWriteForHead(boolean isHead) {
        isWriteForHead = isHead;
    }

    @Override
    public void setWriteLengthForHead(int writeLength) {
        writeHeadLength = writeLength;
    }

    @Override
    public void writeTo(BufferedSink bufferedSink) throws IOException {
        Uri uri = Uri.parse(cloudIOFile.getFileUri());
        Context context = AppContextHolder.getContext();
        // file: URIs are read directly with a RandomAccessFile, while any other scheme goes
        // through the content resolver.
        if ("file".equals(uri.getScheme())) {
            File file = new File(uri.getPath());
            readFileSlice = new FileReadSlice(new RandomAccessFile(file, "r"));
        } else {
            AssetFileDescriptor assetFileDescriptor = context.getContentResolver()
                    .openAssetFileDescriptor(uri, "r", null);
            readFileSlice = new ContentFileReadSlice(assetFileDescriptor);
        }
        try {
            // Head mode needs a positive length. A head flag with a zero length falls through to
            // the full hashed write.
            if (isWriteForHead && writeHeadLength > 0) {
                writeChunkToHead(bufferedSink, writeHeadLength);
                bufferedSink.flush();
            } else {
                // Only the full write is wrapped for progress counting, and the head write
                // bypasses it.
                BufferedSink countingSink = Okio.buffer(new CountingSink(bufferedSink));
                writeSliceChunkTo(countingSink);
                countingSink.flush();
            }
        } finally {
            // Closing in finally releases the file or descriptor even when reading or writing
            // throws.
            readFileSlice.close();
        }
    }

    protected final class CountingSink extends ForwardingSink {
        public CountingSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            // The delegate write happens first, so progress is reported only for bytes already
            // passed on.
            super.write(source, byteCount);
            if (mTotalBytesCount == 0) {
                mTotalBytesCount = contentLength();
            }
            if (null != mProgress && 0 != mTotalBytesCount) {
                mProgress.onProgress(byteCount, mTotalBytesCount);
            }
            if (0 == mTotalBytesCount) {
                CloudKitLog.error(TAG, "mTotalBytesCount is empty");
            }
        }
    }

    /**
     * Reads exactly headLength bytes starting at fileOffsetStart into a fresh buffer and writes
     * them unchanged. Read errors are logged and rethrown.
     */
    private void writeChunkToHead(BufferedSink sink, int headLength) throws IOException {
        byte[] slice = new byte[headLength];
        try {
            readFileSlice.readFileSlice(fileOffsetStart, slice);
            sink.write(slice);
        } catch (IOException ioException) {
            CloudIOLogger.e(TAG, "writeChunkToHead " + ioException + " " + ioException.getMessage());
            throw ioException;
        }
    }

    /**
     * Sizes of the pieces come from CloudSliceRuleController using the transfer size and
     * fileTransferChunkSize. Each piece is read at a running offset, written, then added to the
     * digest. After the loop the hex MD5 text is written after the data.
     */
    private void writeSliceChunkTo(BufferedSink sink) throws IOException {
        final int chunkSize = CloudFileIOUtil.getUploadTransferSize();
        final long fileLen = fileTransferChunkSize;
        final int sliceNum = CloudSliceRuleController.getSliceCount(fileLen, chunkSize);
        long fileOffsetStartTemp = fileOffsetStart;
        MessageDigest digest;
        try {
            byte[] slice = new byte[chunkSize];
            digest = MessageDigest.getInstance("MD5");
            for (int i = 1; i <= sliceNum; i++) {
                boolean isLastChunk = (i == sliceNum);
                long currentChunkSize = CloudSliceRuleController.getChunkSize(
                        isLastChunk, chunkSize, sliceNum, fileTransferChunkSize);
                // A piece whose size differs from the transfer size gets its own buffer, so
                // exactly that many bytes are read and hashed.
                if (currentChunkSize != chunkSize) {
                    slice = new byte[(int) currentChunkSize];
                }
                readFileSlice.readFileSlice(fileOffsetStartTemp, slice);
                sink.write(slice);
                // The offset advances by the buffer's actual length, keeping the next read
                // contiguous with this one.
                fileOffsetStartTemp += slice.length;
                digest.update(slice, 0, slice.length);
            }
            // Stored before it is written so getCalculateMd5 returns the same digest that was
            // sent.
            calculateMd5 = MD5Utils.toHexString(digest.digest());
            CloudIOLogger.i(TAG, "writeSliceChunkTo md5:" + calculateMd5 + ",chunkSize:" + chunkSize);
            sink.write(calculateMd5.getBytes());
        } catch (NoSuchAlgorithmException noSuchAlgorithmException) {
            CloudIOLogger.e(TAG, "writeSliceTo " + noSuchAlgorithmException + " " + noSuchAlgorithmException.getMessage());
            // ConnectionShutdownException is an IOException, so the failure leaves through
            // writeTo's declared exception type.
            throw new ConnectionShutdownException();
        }
    }
}
