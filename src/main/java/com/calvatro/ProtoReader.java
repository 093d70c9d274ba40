/*
 * Source that can return a read value or open an EncryptedPayload; either call may throw
 * IOException.
 */
package com.calvatro;

import java.io.IOException;

public interface ProtoReader {
    com.google.crypto.tink.proto.a_2 read() throws IOException;

    EncryptedPayload openStream() throws IOException;
}
