/*
 * A pull-style reader: the uploader asks for one slice by offset, reusing its buffer, and calls
 * close once when it is done.
 */
package com.heytap.cloudkit.libsync.io.file;

import java.io.IOException;

/**
 * Reads one slice of a file being uploaded.
 */
public interface IReadFileSlice {
    /** Fills buffer from byte start of the file and returns it. */
    byte[] readFileSlice(long start, byte[] buffer) throws IOException;

    void close();
}
