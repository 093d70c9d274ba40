/*
 * Writes protocol buffer wire-format primitives straight to an okio BufferedSink, its only state:
 * tags, varints, zig-zag values, little-endian fixed-width numbers, and raw bytes or UTF-8 text. A
 * field is written as writeTag followed by its value. writeBytes and writeString add no length
 * prefix, so a length-delimited field needs its varint length written first. Static helpers such
 * as utf8Size can compute that length without writing anything.
 */
package com.oplus.nearx.protobuff.wire;

import java.io.IOException;

import okio.BufferedSink;
import okio.ByteString;

public final class ProtoWriter {
    private final BufferedSink sink;

    public ProtoWriter(BufferedSink sink) {
        this.sink = sink;
    }

    /**
     * Inverse of encodeZigZag32; for example, 3 gives -(1) ^ 1 = -2.
     */
    static int decodeZigZag32(int n) {
        return -(n & 1) ^ (n >>> 1);
    }

    static long decodeZigZag64(long n) {
        return -(n & 1) ^ (n >>> 1);
    }

    /**
     * Maps signed values to unsigned so small magnitudes stay short: 0→0, -1→1, 1→2, -2→3. The
     * arithmetic shift copies the sign bit into every bit before the XOR.
     */
    static int encodeZigZag32(int n) {
        return (n >> 31) ^ (n << 1);
    }

    static long encodeZigZag64(long n) {
        return (n >> 63) ^ (n << 1);
    }

    /**
     * Negative values are sign-extended to 64 bits and always take 10 bytes.
     */
    static int varint32Size(int value) {
        if (value >= 0) {
            return rawVarint32Size(value);
        }
        return 10;
    }

    private static int makeTag(int fieldNumber, FieldEncoding fieldEncoding) {
        // The field number sits above the low three bits, which hold the encoding, so field 2
        // gives 16 OR'ed with the encoding value.
        return (fieldNumber << 3) | fieldEncoding.value;
    }

    static int tagSize(int fieldNumber) {
        // The encoding fills only the low three bits and cannot change the varint length, so any
        // encoding gives the same size. Fields 1 to 15 take one byte; field 16 (tag 128) takes
        // two.
        return rawVarint32Size(makeTag(fieldNumber, FieldEncoding.VARINT));
    }

    /**
     * Counts the bytes of the UTF-8 encoding: one below 0x80, two below 0x800, three for other
     * non-surrogates and four for a valid surrogate pair. For example, "é" counts 2.
     */
    static int utf8Size(String string) {
        int result = 0;
        for (int i = 0, length = string.length(); i < length; i++) {
            char ch = string.charAt(i);
            if (ch < 0x80) {
                result++;
            } else if (ch < 0x800) {
                result += 2;
            } else if (ch < Character.MIN_SURROGATE // Character.isSurrogate() in Java 7
                    || ch > Character.MAX_SURROGATE) {
                result += 3;
            } else {
                int low = i + 1 < length ? string.charAt(i + 1) : 0;
                if (ch > Character.MAX_HIGH_SURROGATE || low < Character.MIN_LOW_SURROGATE // Character.isLowSurrogate() in Java 7
                        || low > Character.MAX_LOW_SURROGATE) {
                    result++; // The input is malformed.
                } else {
                    result += 4;
                    i++; // "Consume" a 4-byte surrogate pair.
                }
            }
        }
        return result;
    }

    static int rawVarint32Size(int value) {
        // If no bit above the first 7k bits is set, the value fits in k bytes. For example, 300
        // fails the 7-bit test, passes the 14-bit test and gives 2. Negative values give 5.
        if ((value & (0xffffffff << 7)) == 0) return 1;
        if ((value & (0xffffffff << 14)) == 0) return 2;
        if ((value & (0xffffffff << 21)) == 0) return 3;
        if ((value & (0xffffffff << 28)) == 0) return 4;
        return 5;
    }

    static int rawVarint64Size(long value) {
        if ((value & (0xffffffffffffffffL << 7)) == 0) return 1;
        if ((value & (0xffffffffffffffffL << 14)) == 0) return 2;
        if ((value & (0xffffffffffffffffL << 21)) == 0) return 3;
        if ((value & (0xffffffffffffffffL << 28)) == 0) return 4;
        if ((value & (0xffffffffffffffffL << 35)) == 0) return 5;
        if ((value & (0xffffffffffffffffL << 42)) == 0) return 6;
        if ((value & (0xffffffffffffffffL << 49)) == 0) return 7;
        if ((value & (0xffffffffffffffffL << 56)) == 0) return 8;
        if ((value & (0xffffffffffffffffL << 63)) == 0) return 9;
        return 10;
    }

    /**
     * Encode and write a non-length-delimited value.
     */
    public void writeBytes(ByteString value) throws IOException {
        sink.write(value);
    }

    /**
     * Encode and write a non-length-delimited value.
     */
    public void writeFixed32(int value) throws IOException {
        sink.writeIntLe(value);
    }

    /**
     * Write a little-endian 64-bit value.
     */
    public void writeFixed64(long value) throws IOException {
        sink.writeLongLe(value);
    }

    /**
     * Encode and write a varint.
     */
    void writeVarint32(int value) throws IOException {
        // Negative values are written as sign-extended 64-bit varints, which is why varint32Size
        // counts 10 bytes for them.
        if (value >= 0) {
            writeRawVarint32(value);
        } else {
            // Must sign-extend.
            writeRawVarint64(value);
        }
    }

    /**
     * Write a UTF-8 string.
     */
    public void writeString(String value) throws IOException {
        sink.writeUtf8(value);
    }

    /**
     * Encode the tag for {@code fieldNumber} and {@code fieldEncoding}.
     */
    public void writeTag(int fieldNumber, FieldEncoding fieldEncoding)
            throws IOException {
        int key = makeTag(fieldNumber, fieldEncoding);
        writeRawVarint32(key);
    }

    /**
     * Encode and write a varint.
     */
    public void writeRawVarint32(int value) throws IOException {
        while (true) {
            // Emits seven bits at a time, lowest group first, with 0x80 marking that more bytes
            // follow; 300 writes 0xAC and then 0x02. The unsigned shift lets a negative value end
            // after 5 bytes.
            if ((value & ~0x7F) == 0) {
                sink.writeByte(value);
                return;
            } else {
                sink.writeByte((value & 0x7F) | 0x80);
                value >>>= 7;
            }
        }
    }

    /**
     * Encode and write a varint.
     */
    public void writeRawVarint64(long value) throws IOException {
        while (true) {
            if ((value & ~0x7FL) == 0) {
                sink.writeByte((int) value);
                return;
            } else {
                sink.writeByte(((int) value & 0x7F) | 0x80);
                value >>>= 7;
            }
        }
    }
}
