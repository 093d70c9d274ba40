/*
 * Builds the kit's cipher engines around a key protected only by the platform keystore. Each
 * factory either generates a fresh key and wraps it by the keystore into a new CipherMaterial
 * protobuf, or parses material passed as bytes or read from the head of an input stream. It then
 * unwraps the key by the keystore and hands the key and the serialized material to the engine.
 * Failed key generation, wrapping or unwrapping is logged and answered with null, while malformed
 * material throws from parsing.
 */
package com.lorvirel.crypto.scheme;

import com.lorvirel.crypto.api.AndesCryptoKit;
import com.lorvirel.crypto.engine.EngineAesGCMCipher;
import com.lorvirel.crypto.engine.EngineFileCipher;
import com.lorvirel.crypto.engine.EngineTransCipher;
import com.lorvirel.crypto.entity.ConfigureEntity;
import com.lorvirel.crypto.exception.AuthException;
import com.lorvirel.crypto.proto.AndesCryptoKitProto.CipherMaterial;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.calvatro.KeyHelper;
import com.calvatro.KeystoreHelper;
import com.calvatro.Logger;
import com.calvatro.StreamUtils;

import java.io.IOException;
import java.io.InputStream;

import javax.crypto.Cipher;

public final class ServiceBasedDevice implements AndesCryptoKit {
    private static final String TAG = ServiceBasedDevice.class.getSimpleName();

    /**
     * Size of the block read from the front of the input stream as serialized material when
     * decrypting without material bytes.
     */
    public static final int CIPHER_MATERIAL_LENGTH = 82;

    /**
     * The configuration is not read; the constructor only calls the keystore helper singleton up
     * front and discards the result.
     */
    public ServiceBasedDevice(ConfigureEntity configureEntity) throws AuthException {
        KeystoreHelper.getInstance();
    }

    /**
     * Wraps the raw key by the keystore and stores it with a fresh 16-byte random IV and a mode
     * flag, for example isEncrypt true stores 2 and false stores 1. Returns null when the keystore
     * wrap yields null, which every caller checks.
     */
    private CipherMaterial createCipherMaterial(byte[] key, boolean isEncrypt) {
        byte[] encryptedKey = KeystoreHelper.getInstance().encryptByKeystore(key);
        if (encryptedKey == null) {
            Logger.log(TAG, "createCipherMaterial", "encrypt key by keystore failed!");
            return null;
        }

        return CipherMaterial.newBuilder()
                .setIv(ByteString.copyFrom(KeyHelper.randomBytes(16)))
                .setKeystoreKey(ByteString.copyFrom(encryptedKey))
                .setCipherMode(isEncrypt ? 2 : 1)
                .build();
    }

    /**
     * With null bytes a new key is generated and wrapped; otherwise the bytes are parsed, and a
     * malformed buffer throws InvalidProtocolBufferException. In both cases the engine key is the
     * keystore unwrap of the material, even right after generation, so material that cannot be
     * unwrapped gives null.
     */
    @Override
    public EngineAesGCMCipher newEngineAesGCMCipher(byte[] bytesOfMaterial) throws InvalidProtocolBufferException {
        CipherMaterial cipherMaterial = null;

        if (bytesOfMaterial == null) {
            byte[] key = KeyHelper.generateKey();
            if (key == null) {
                Logger.log(TAG, "newEngineAesGCMCipher", "create key failed!");
                return null;
            }

            cipherMaterial = createCipherMaterial(key, false);
        } else {
            cipherMaterial = CipherMaterial.parseFrom(bytesOfMaterial);
        }

        if (cipherMaterial == null) {
            Logger.log(TAG, "newEngineAesGCMCipher", "cipher material is null!");
            return null;
        }

        byte[] key = KeystoreHelper.getInstance().decryptByKeystore(cipherMaterial.getKeystoreKey().toByteArray());
        if (key == null) {
            Logger.log(TAG, "newEngineAesGCMCipher", "decrypt key failed!");
            return null;
        }

        return new EngineAesGCMCipher(key, cipherMaterial.toByteArray());
    }

    /**
     * Any mode other than Cipher.ENCRYPT_MODE is handled as decryption. Decrypting with neither
     * material nor stream throws IllegalArgumentException.
     */
    @Override
    public EngineFileCipher newEngineFileCipher(int mode, byte[] cipherMaterial, InputStream inputStream, int parallelism) throws IOException {
        CipherMaterial cipher = null;

        if (mode == Cipher.ENCRYPT_MODE) {
            if (cipherMaterial == null) {
                byte[] key = KeyHelper.generateKey();
                if (key == null) {
                    Logger.log(TAG, "newEngineFileCipher", "create key failed!");
                    return null;
                }

                cipher = createCipherMaterial(key, false);
            } else {
                // Reused material keeps its wrapped key and mode flag but gets 16 new random IV
                // bytes, so the stored IV is not carried into the new encryption.
                cipher = CipherMaterial.parseFrom(cipherMaterial)
                        .toBuilder()
                        .setIv(ByteString.copyFrom(KeyHelper.randomBytes(16)))
                        .build();
            }
        } else {
            if (cipherMaterial == null) {
                if (inputStream == null) {
                    Logger.log(TAG, "newEngineFileCipher", "inputStream and cipherMaterial are null!");
                    throw new IllegalArgumentException("at least one of the inputStream and cipherMaterial must not be null!");
                }

                // Without material bytes, the serialized material is read from the start of the
                // stream as a fixed block before the same stream is passed to the engine.
                byte[] materialBytes = new byte[CIPHER_MATERIAL_LENGTH];
                StreamUtils.readFully(inputStream, materialBytes, 0, CIPHER_MATERIAL_LENGTH);

                cipherMaterial = materialBytes;
            }
            cipher = CipherMaterial.parseFrom(cipherMaterial);
        }

        // Only the generation path can leave this null, because parseFrom either returns a message
        // or throws.
        if (cipher == null) {
            Logger.log(TAG, "newEngineFileCipher", "cipher material is null!");
            return null;
        }

        byte[] key = KeystoreHelper.getInstance().decryptByKeystore(cipher.getKeystoreKey().toByteArray());
        if (key == null) {
            Logger.log(TAG, "newEngineFileCipher", "decrypt key failed!");
            return null;
        }

        return new EngineFileCipher(mode, cipher.toByteArray(), key, inputStream, parallelism);
    }

    /**
     * For encryption, isEncrypt sets the stored mode flag both for new material and for reused
     * material, whose IV is also renewed. The generated key is used directly instead of being
     * unwrapped again.
     */
    @Override
    public EngineTransCipher newEngineTransCipher(int mode, byte[] cipherMaterial, InputStream inputStream, boolean isEncrypt) throws IOException {
        CipherMaterial cipher = null;
        byte[] key = null;

        if (mode == Cipher.ENCRYPT_MODE) {
            if (cipherMaterial == null) {
                key = KeyHelper.generateKey();
                if (key == null) {
                    Logger.log(TAG, "newEngineTransCipher", "create key failed!");
                    return null;
                }

                cipher = createCipherMaterial(key, isEncrypt);
            } else {
                cipher = CipherMaterial.parseFrom(cipherMaterial)
                        .toBuilder()
                        .setIv(ByteString.copyFrom(KeyHelper.randomBytes(16)))
                        .setCipherMode(isEncrypt ? 2 : 1)
                        .build();
            }
        } else {
            if (cipherMaterial == null) {
                if (inputStream == null) {
                    Logger.log(TAG, "newEngineTransCipher", "inputStream and cipherMaterial are null!");
                    throw new IllegalArgumentException("at least one of the inputStream and cipherMaterial must not null!");
                }

                byte[] materialBytes = new byte[CIPHER_MATERIAL_LENGTH];
                StreamUtils.readFully(inputStream, materialBytes, 0,
                        CIPHER_MATERIAL_LENGTH);

                cipherMaterial = materialBytes;
            }
            cipher = CipherMaterial.parseFrom(cipherMaterial);
        }

        if (cipher == null) {
            Logger.log(TAG, "newEngineTransCipher", "cipher material is null!");
            return null;
        }

        // A freshly generated key is used as is; otherwise it is recovered from the material.
        if (key == null) {
            key = KeystoreHelper.getInstance().decryptByKeystore(cipher.getKeystoreKey().toByteArray());
        }
        if (key == null) {
            Logger.log(TAG, "newEngineTransCipher", "decrypt key failed!");
            return null;
        }

        // UnsupportedOperationException from the engine constructor reaches the caller; any other
        // exception is printed, logged and turned into a null return.
        try {
            return new EngineTransCipher(mode, cipher.toByteArray(), key, cipher.getIv().toByteArray(), inputStream, isEncrypt);
        } catch (UnsupportedOperationException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log(TAG, "newEngineTransCipher", "new Engine failed!");
        }

        return null;
    }
}
