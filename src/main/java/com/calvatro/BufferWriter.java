// The cloud sync SDK's bounded body buffer (BufferWriter), missing from the first commit: written from its callers.
package com.calvatro;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSink;

/**
 * A sink that keeps at most maxLength bytes of what is written into it, in a Buffer.
 */
public class BufferWriter extends ForwardingSink {
    /**
     * The Buffer that the ForwardingSink delegate writes into and that getBuffer hands out, so
     * callers read exactly the bytes that were kept.
     */
    private final Buffer buffer;
    private final long maxLength;

    public BufferWriter(long maxLength) {
        this(new Buffer(), maxLength);
    }

    private BufferWriter(Buffer buffer, long maxLength) {
        super(buffer);
        this.buffer = buffer;
        this.maxLength = maxLength;
    }

    @Override
    public void write(Buffer source, long byteCount) throws IOException {
        // Room left under the cap, clamped at zero. With maxLength 10 and 8 bytes held, room is 2,
        // so a write of 5 keeps 2 and skips 3.
        long room = Math.max(0, maxLength - buffer.size());
        long keep = Math.min(room, byteCount);
        if (keep > 0) {
            super.write(source, keep);
        }
        // The dropped bytes are still consumed from source, so the caller sees all byteCount bytes
        // taken, as an Okio Sink write requires.
        if (byteCount > keep) {
            source.skip(byteCount - keep);
        }
    }

    public Buffer getBuffer() {
        return buffer;
    }
}
