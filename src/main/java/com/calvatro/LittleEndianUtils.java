/*
 * Reads a signed int stored low byte first: bytes 01 00 00 00 give 1, and four FF bytes give -1.
 * offset+3 must be within the array.
 */
package com.calvatro;

public abstract class LittleEndianUtils {
    // reads a little-endian 32-bit int starting at offset
    public static int readIntLe(byte[] bytes, int offset) {
        // The low three bytes are masked to drop sign extension; the top byte needs no mask after
        // the 24-bit shift.
        return bytes[offset] & 255 | (bytes[offset + 1] & 255) << 8 | (bytes[offset + 2] & 255) << 16 | bytes[offset + 3] << 24;
    }
}
