/*
 * Declares one operation mapping input bytes and an integer mode to output bytes.
 */
package com.calvatro;

import java.security.GeneralSecurityException;

public interface CryptoTransform {

    byte[] transform(byte[] input, int mode) throws GeneralSecurityException;

}
