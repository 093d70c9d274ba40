/*
 * Reads a file at a filesystem path as UTF-8 text. Each getReader call opens a new stream for the
 * caller to close; a missing file raises FileNotFoundException, an IOException.
 */
package com.oplus.dmp.sdk.analyzer.local.dict.reader;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * Description: system file reader
 */
public class SystemFileReader extends AbstractReader {
    public final String mFilePath;

    public SystemFileReader(String filePath) {
        this.mFilePath = filePath;
    }

    @Override
    public Reader getReader() throws IOException {
        return new InputStreamReader(new FileInputStream(mFilePath), StandardCharsets.UTF_8);
    }
}
