/*
 * Wraps an input stream so that running out of data before the promised length is reported as an
 * IOException instead of a plain end-of-stream. Instances come only from wrap, since the
 * constructor is private. Each read overload passes its result through recordBytesRead while
 * holding the instance lock, which keeps the running count consistent.
 */
package com.calvatro;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An input stream that keeps track of number of bytes read. It throws an exception if
 * underlying data source does not provide expected amount of data.
 */
public final class ExpectedLengthInputStream extends FilterInputStream {

    private final long expectedLength;
    /**
     * Running total of bytes returned by successful reads; end-of-stream results (-1) never change
     * it.
     */
    private int bytesRead;

    public static InputStream wrap(InputStream base, long expectedLength) {
        return new ExpectedLengthInputStream(base, expectedLength);
    }

    @Override
    public synchronized int available() throws IOException {
        // Reports the larger of the bytes still owed and what the wrapped stream has buffered,
        // e.g. expected 100, read 40, in.available() 10 gives 60.
        return (int) Math.max(expectedLength - bytesRead, in.available());
    }

    @Override
    public synchronized int read() throws IOException {
        int b = super.read();
        // A single-byte read counts as 1, while -1 is passed on so that an early end can be
        // detected.
        recordBytesRead(b >= 0 ? 1 : -1);
        return b;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    @Override
    public synchronized int read(byte[] buffer, int byteOffset, int byteCount)
            throws IOException {
        int read = super.read(buffer, byteOffset, byteCount);
        return recordBytesRead(read);
    }

    private ExpectedLengthInputStream(InputStream base, long expectedLength) {
        super(base);
        this.expectedLength = expectedLength;
    }

    private int recordBytesRead(int read) throws IOException {
        if (read >= 0) {
            bytesRead += read;
        } else if (expectedLength - bytesRead > 0) {
            throw new IOException(
                    "Failed to read all expected data, expected: "
                            + expectedLength
                            + ", but read: "
                            + bytesRead);
        }
        return read;
    }
}
