/*
 * Wraps a stream so that readers get extra bytes spliced in after the first two source bytes: the
 * fixed header bytes, then one orientation byte, after which the source continues unchanged. A
 * position counter records how many bytes the reader has received, and both read methods compare
 * it with headerEnd to choose between the source, the header and the orientation. Because that
 * counter can't be wound back, mark and reset are refused.
 */
package com.calvatro;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * InputStream which inserts an orientation byte into the wrapped stream,
 * right after its first two bytes and the header bytes.
 */
public final class OrientationInputStream extends FilterInputStream {
    private static final byte[] header = {

    };
    private static final int headerLength = header.length;
    /**
     * Position at which the orientation byte is delivered: two source bytes plus the header
     * length.
     */
    private static final int headerEnd = headerLength + 2;
    private final byte orientation;
    /**
     * Bytes handed to the reader so far, inserted ones included; it only grows.
     */
    private int position;

    public OrientationInputStream(InputStream in, int exifOrientation) {
        super(in);

        // Only -1 through 8 pass; 9, for example, throws here, so the narrowing cast below never
        // loses bits.
        if (!(exifOrientation >= -1 && exifOrientation <= 8)) {
            throw new IllegalArgumentException("Cannot add invalid orientation: " + exifOrientation);
        }
        orientation = (byte) exifOrientation;
    }

    @Override
    public boolean markSupported() {
        return false;
    }

    @Override
    public void mark(int readlimit) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void reset() throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public int read() throws IOException {
        final int result;
        // Positions 0 and 1, and everything past headerEnd, come straight from the source;
        // positions in between come from header[position - 2].
        if (position < 2 || position > headerEnd) {
            result = super.read();
        } else if (position == headerEnd) {
            result = orientation;
        } else {
            // The 0xFF mask keeps a header byte from coming back negative and being taken for the
            // -1 end-of-stream value.
            result = header[position - 2] & 0xFF;
        }

        // At end of stream the position stays where it is.
        if (result != -1) {
            position++;
        }
        return result;
    }

    @Override
    public long skip(long byteCount) throws IOException {
        // Skipped bytes come from the source but still count toward position, just as if they had
        // been delivered.
        long skipped = super.skip(byteCount);
        if (skipped > 0) {
            position = (int) (position + skipped);
        }
        return skipped;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        final int read;
        // Each call serves only one region (source head, header, orientation or source tail), so
        // it can return fewer bytes than asked for; callers loop as usual with InputStream.
        if (position > headerEnd) {
            read = super.read(buffer, offset, length);
        } else if (position == headerEnd) {
            buffer[offset] = orientation;
            read = 1;
        } else if (position < 2) {
            // Asks the source only for the bytes still missing before position 2, for example 2 at
            // the start or 1 after a single byte.
            read = super.read(buffer, offset, 2 - position);
        } else {
            // Copies the header bytes from index position - 2 up to the header's end, capped by
            // length.
            read = Math.min(headerEnd - position, length);
            System.arraycopy(header, position - 2, buffer, offset, read);
        }

        // A -1 from the source leaves the position unchanged.
        if (read > 0) {
            position += read;
        }
        return read;
    }
}
