// Stand-in for the vendor KMS crypto SDK's EngineTransCipher: a stream that reads its input through the cipher (here unchanged).
package com.lorvirel.crypto.engine;

import java.io.FilterInputStream;
import java.io.InputStream;

public class EngineTransCipher extends FilterInputStream {
    private final int mode;

    public EngineTransCipher(int mode, InputStream inputStream) {
        super(inputStream);
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }
}
