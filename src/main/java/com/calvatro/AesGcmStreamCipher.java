/*
 * Authenticated encryption whose output is laid out as nonce, ciphertext, then a 16-byte Poly1305
 * tag. To encrypt, the segment keystream cipher writes nonce and ciphertext, and the nonce is read
 * back as a salt. That salt derives a one-time 32-byte MAC key from the key-derivation keystream,
 * which is used to MAC the padded AAD and ciphertext. To decrypt, the tag is checked before
 * anything is decrypted, then nonce and ciphertext go to the segment cipher. Both keystream
 * ciphers come from the same input keying material with different variant numbers.
 */
package com.calvatro;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;

import javax.crypto.AEADBadTagException;

abstract class AesGcmStreamCipher implements AeadCipher {
    private final KeystreamCipher keyDerivation;
    private final KeystreamCipher segmentCipher;

    /**
     * Called from the constructor, so an override must not rely on the subclass's own instance
     * fields being set yet.
     */
    abstract KeystreamCipher createHkdfCipher(byte[] ikm, int variant) throws InvalidKeyException;

    public AesGcmStreamCipher(byte[] ikm) throws InvalidKeyException {
        segmentCipher = createHkdfCipher(ikm, 1);
        keyDerivation = createHkdfCipher(ikm, 0);
    }

    private byte[] decryptBuffer(ByteBuffer ciphertext, byte[] aad) throws GeneralSecurityException {
        int position;
        if (ciphertext.remaining() < segmentCipher.nonceSize() + 16) {
            throw new GeneralSecurityException("ciphertext too short");
        }
        position = ciphertext.position();
        byte[] tag = new byte[16];
        ((Buffer) ciphertext).position(ciphertext.limit() - 16);
        ciphertext.get(tag);
        ((Buffer) ciphertext).position(position);
        ((Buffer) ciphertext).limit(ciphertext.limit() - 16);
        byte[] salt = new byte[segmentCipher.nonceSize()];
        ciphertext.get(salt);
        if (aad == null) {
            aad = new byte[0];
        }
        try {
            // buildAuthenticatedData reads the ciphertext after the salt and leaves the position
            // at the limit. Any MAC failure becomes an AEADBadTagException, and nothing is
            // decrypted.
            Poly1305Mac.verifyMac(deriveKey(salt), buildAuthenticatedData(aad, ciphertext), tag);
        } catch (GeneralSecurityException e) {
            throw new AEADBadTagException(e.toString());
        }
        ((Buffer) ciphertext).position(position);
        return segmentCipher.decrypt(ciphertext);
    }

    private void encryptBuffer(ByteBuffer output, byte[] plaintext, byte[] aad) throws GeneralSecurityException {
        if (output.remaining() < segmentCipher.nonceSize() + plaintext.length + 16) {
            throw new IllegalArgumentException("Given ByteBuffer output is too small");
        }
        int position = output.position();
        segmentCipher.encrypt(output, plaintext);
        ((Buffer) output).position(position);
        // Rereading the nonce leaves the position just past it. With the exact-size buffer from
        // encrypt, shrinking the limit by 16 keeps the tag slot out of the MAC input.
        byte[] salt = new byte[segmentCipher.nonceSize()];
        output.get(salt);
        ((Buffer) output).limit(output.limit() - 16);
        if (aad == null) {
            aad = new byte[0];
        }
        byte[] tag = Poly1305Mac.computeMac(deriveKey(salt), buildAuthenticatedData(aad, output));
        ((Buffer) output).limit(output.limit() + 16);
        output.put(tag);
    }

    private byte[] deriveKey(byte[] salt) throws GeneralSecurityException {
        // The first 32 bytes of keystream block 0, with the salt as nonce, form the Poly1305 key.
        ByteBuffer derived = keyDerivation.keystreamBlock(salt, 0);
        byte[] key = new byte[32];
        derived.get(key);
        return key;
    }

    // MAC input: AAD and data, each zero-padded to 16 bytes, then both lengths as little-endian longs.
    private static byte[] buildAuthenticatedData(byte[] aad, ByteBuffer data) {
        int paddedAadLen;
        if (aad.length % 16 == 0) {
            paddedAadLen = aad.length;
        } else {
            paddedAadLen = aad.length + 16 - (aad.length % 16);
        }
        int dataSize = data.remaining();
        int paddedDataLen = dataSize % 16 == 0 ? dataSize : dataSize + 16 - (dataSize % 16);
        // For example, 5 AAD bytes and 20 data bytes pad to 16 and 32, giving a 64-byte array with
        // the two lengths in its last 16 bytes; the padding is the zero fill from allocate.
        ByteBuffer padded = ByteBuffer.allocate(paddedAadLen + paddedDataLen + 16)
                .order(ByteOrder.LITTLE_ENDIAN);
        padded.put(aad);
        ((Buffer) padded).position(paddedAadLen);
        padded.put(data);
        ((Buffer) padded).position(padded.capacity() - 16);
        padded.putLong(aad.length);
        padded.putLong(dataSize);
        return padded.array();
    }

    @Override
    public byte[] encrypt(byte[] plaintext, byte[] aad) throws GeneralSecurityException {
        // 2147483631 is Integer.MAX_VALUE minus 16, so nonce plus plaintext plus tag cannot
        // overflow the int buffer size.
        if (plaintext.length > 2147483631 - segmentCipher.nonceSize()) {
            throw new GeneralSecurityException("plaintext too long");
        }
        ByteBuffer output = ByteBuffer.allocate(segmentCipher.nonceSize() + plaintext.length + 16);
        encryptBuffer(output, plaintext, aad);
        return output.array();
    }

    @Override
    public byte[] decrypt(byte[] ciphertext, byte[] aad) throws GeneralSecurityException {
        return decryptBuffer(ByteBuffer.wrap(ciphertext), aad);
    }
}
