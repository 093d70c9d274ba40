/*
 * Base type for sources that each supply a character Reader through getReader.
 */
package com.oplus.dmp.sdk.analyzer.local.dict.reader;

import java.io.IOException;
import java.io.Reader;

/**
 * Description: base reader
 */
public abstract class AbstractReader {
    public abstract Reader getReader() throws IOException;
}
