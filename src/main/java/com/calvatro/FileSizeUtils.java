/*
 * Provides binary size constants and helpers that write a collection as lines to a file through a
 * buffered stream opened by SafeFileOps.
 */
package com.calvatro;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.util.Collection;
import java.util.Objects;

public class FileSizeUtils {
    /**
     * Equals 1024 × 2^60 = 2^70. It is built from a literal because static fields initialize in
     * textual order and the later constants are not yet set here.
     */
    public static final BigInteger ZETTABYTE = BigInteger.valueOf(1024L).multiply(BigInteger.valueOf(1152921504606846976L));
    public static final BigInteger KILOBYTE = BigInteger.valueOf(1024L);
    public static final BigInteger MEGABYTE = KILOBYTE.multiply(KILOBYTE);
    public static final BigInteger GIGABYTE = KILOBYTE.multiply(MEGABYTE);
    public static final BigInteger TERABYTE = KILOBYTE.multiply(GIGABYTE);
    public static final BigInteger PETABYTE = KILOBYTE.multiply(TERABYTE);
    public static final BigInteger EXABYTE = KILOBYTE.multiply(PETABYTE);
    /**
     * Declared after ZETTABYTE, which it needs; equals 2^80.
     */
    public static final BigInteger YOTTABYTE = KILOBYTE.multiply(ZETTABYTE);
    public static final File[] EMPTY_FILES = new File[0];

    /**
     * The flag is forwarded unchanged to SafeFileOps.openOutput.
     */
    public static OutputStream openOutputStream(File file, boolean z) throws IOException {
        Objects.requireNonNull(file, "file");
        return SafeFileOps.openOutput(file.toPath(), z);
    }

    public static void writeCollection(File file, String str, Collection<?> collection, String str2, boolean z) throws IOException {
        // Closing the buffered stream at the end of the block flushes it and closes the file
        // stream, also when writing throws.
        try (OutputStream bufferedOutputStream = new BufferedOutputStream(openOutputStream(file, z))) {
            StreamUtils.writeLines(collection, str2, bufferedOutputStream, str);
        }
    }

    public static void writeLines(File file, Collection<?> collection) throws IOException {
        writeCollection(file, null, collection, null, false);
    }
}
