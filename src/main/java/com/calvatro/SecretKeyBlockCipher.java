/*
 * Subclasses AesGcmStreamCipher, whose factory hook returns an ExtendedStreamCipher built from the
 * given bytes and integer.
 */
package com.calvatro;

import java.security.InvalidKeyException;

public final class SecretKeyBlockCipher extends AesGcmStreamCipher {
    public SecretKeyBlockCipher(byte[] keyBytes) throws InvalidKeyException {
        super(keyBytes);
    }

    @Override
    StreamCipherCore createHkdfCipher(byte[] keyBytes, int i) throws InvalidKeyException {
        return new ExtendedStreamCipher(keyBytes, i);
    }
}
