/*
 * Hands out random byte arrays from a SecureRandom kept per thread and created on that thread's
 * first call.
 */
package com.calvatro;

import java.security.SecureRandom;

public final class SecureRandomBytes {
    private static final ThreadLocal<SecureRandom> randomHolder = new ThreadLocal<SecureRandom>() {
        @Override
        protected SecureRandom initialValue() {
            return SecureRandomBytes.newSeededRandom();
        }
    };

    private static SecureRandom newSeededRandom() {
        SecureRandom secureRandom = new SecureRandom();
        // One value is drawn and discarded before the generator is first used.
        secureRandom.nextLong();
        return secureRandom;
    }

    public static byte[] randomBytes(int i) {
        // A negative count throws NegativeArraySizeException, and zero yields an empty array.
        byte[] bArr = new byte[i];
        randomHolder.get().nextBytes(bArr);
        return bArr;
    }
}
