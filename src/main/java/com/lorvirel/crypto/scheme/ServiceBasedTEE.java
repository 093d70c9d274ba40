/*
 * Builds the kit's cipher engines around a key that is wrapped in several ways at once. For file
 * and transport engines a new key is wrapped by RSA with the configured public key, digested, and
 * wrapped either by the secure element or, when that yields null, by the platform keystore.
 * decryptKey later picks the matching unwrap. GCM engines use a smaller material with only the RSA
 * and keystore wraps, and unwrap by keystore alone. Material comes from generation, from caller
 * bytes, or from the head of the input stream in decrypt mode.
 */
package com.lorvirel.crypto.scheme;

import android.text.TextUtils;

import com.lorvirel.crypto.api.AndesCryptoKit;
import com.lorvirel.crypto.engine.EngineAesGCMCipher;
import com.lorvirel.crypto.engine.EngineFileCipher;
import com.lorvirel.crypto.engine.EngineTransCipher;
import com.lorvirel.crypto.entity.ConfigureEntity;
import com.lorvirel.crypto.exception.AuthException;
import com.lorvirel.crypto.exception.SeException;
import com.lorvirel.crypto.proto.AndesCryptoKitProto.CipherMaterial;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.calvatro.Digest;
import com.calvatro.KeyHelper;
import com.calvatro.KeystoreHelper;
import com.calvatro.Logger;
import com.calvatro.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import javax.crypto.Cipher;

public final class ServiceBasedTEE implements AndesCryptoKit {
    private static final String TAG = ServiceBasedTEE.class.getSimpleName();

    /**
     * Size of the block read from the stream head as serialized material when decrypting without
     * material bytes.
     */
    private static final int CIPHER_MATERIAL_LENGTH = 425;

    /**
     * Public key text from the configuration; every newly created key is RSA-wrapped with it.
     */
    private final String mPublicKey;

    /**
     * A null environment type or an empty public key is rejected with AuthException. The
     * environment type is only checked, not kept.
     */
    public ServiceBasedTEE(ConfigureEntity configureEntity) throws AuthException {
        if (configureEntity.getEnvironmentType() == null) {
            Logger.log(TAG, "init", "environmentType is null!");
            throw new AuthException("environmentType is null!");
        }

        if (TextUtils.isEmpty(configureEntity.getPublicKey())) {
            Logger.log(TAG, "init", "public key is null!");
            throw new AuthException("public key is null!");
        }
        mPublicKey = configureEntity.getPublicKey();

        KeystoreHelper.getInstance();
    }

    /**
     * Builds file and transport material and returns null if the RSA wrap fails or if both the SE
     * and keystore wraps fail. The digest of the raw key is stored beside the wraps, and
     * decryptKey passes it to the SE unwrap.
     */
    private CipherMaterial createCipherMaterial(byte[] key, boolean isEncrypt) {
        byte[] encryptedKey = KeyHelper.encryptKeyByRsa(mPublicKey, key);
        if (encryptedKey == null) {
            Logger.log(TAG, "createCipherMaterial", "encrypt key by rsa failed!");
            return null;
        }

        byte[] seEncryptedKey = KeyHelper.encryptKeyBySe(key);
        byte[] keystoreEncryptedKey = null;
        // Only one of the SE and keystore slots holds a key; the other is filled with zeros.
        if (seEncryptedKey == null) {
            keystoreEncryptedKey = KeystoreHelper.getInstance().encryptByKeystore(key);
            if (keystoreEncryptedKey == null) {
                Logger.log(TAG, "createCipherMaterial", "encrypt key by se and keystore failed!");
                return null;
            }
            seEncryptedKey = new byte[64];
        } else {
            // The zero fillers differ in size: 64 bytes for the SE slot, the size decryptKey
            // compares against, and 60 for the keystore slot.
            keystoreEncryptedKey = new byte[60];
        }

        return CipherMaterial.newBuilder()
                .setIv(ByteString.copyFrom(KeyHelper.randomBytes(16)))
                .setRsaKey(ByteString.copyFrom(encryptedKey))
                .setKeyDigest(ByteString.copyFrom(Digest.digest(key)))
                .setCipherMode(isEncrypt ? 2 : 1)
                .setSeKey(ByteString.copyFrom(seEncryptedKey))
                .setKeystoreKey(ByteString.copyFrom(keystoreEncryptedKey))
                .build();
    }

    /**
     * GCM material holds no IV, digest, mode flag or SE slot. Both the RSA and the keystore wrap
     * must succeed, or null is returned.
     */
    private CipherMaterial createGCMCipherMaterial(byte[] key) {
        byte[] encryptedKey = KeyHelper.encryptKeyByRsa(mPublicKey, key);
        if (encryptedKey == null) {
            Logger.log(TAG, "createGCMCipherMaterial", "encrypt key by rsa failed!");
            return null;
        }

        byte[] keystoreEncryptedKey = KeystoreHelper.getInstance().encryptByKeystore(key);
        if (keystoreEncryptedKey == null) {
            Logger.log(TAG, "createGCMCipherMaterial", "encrypt key by keystore failed!");
            return null;
        }

        return CipherMaterial.newBuilder()
                .setRsaKey(ByteString.copyFrom(encryptedKey))
                .setKeystoreKey(ByteString.copyFrom(keystoreEncryptedKey))
                .build();
    }

    /**
     * The check needs an exact 64-byte zero array, so an SE slot of any other length or content
     * goes to the SE unwrap together with the stored digest. A null from either unwrap is returned
     * for the caller to reject, and SeException is passed on.
     */
    private byte[] decryptKey(CipherMaterial cipher) throws SeException {
        byte[] key;
        // An all-zero SE slot means the key was stored by the keystore.
        if (Arrays.equals(cipher.getSeKey().toByteArray(), new byte[64])) {
            key = KeystoreHelper.getInstance().decryptByKeystore(cipher.getKeystoreKey().toByteArray());
        } else {
            key = KeyHelper.decryptKeyBySe(cipher.getSeKey().toByteArray(), cipher.getKeyDigest().toByteArray());
        }

        return key;
    }

    /**
     * New keys go through createGCMCipherMaterial and given bytes are parsed. In both cases the
     * engine key comes from the keystore unwrap, so the SE slot is not consulted here.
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

            cipherMaterial = createGCMCipherMaterial(key);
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
     * Modes other than Cipher.ENCRYPT_MODE decrypt. Reused material keeps all its wrapped keys and
     * only gets a new 16-byte IV. The key is always recovered through decryptKey, even one that
     * was just generated.
     */
    @Override
    public EngineFileCipher newEngineFileCipher(int mode, byte[] bytesOfMaterial, InputStream inputStream, int parallelism) throws IOException, SeException {
        CipherMaterial cipherMaterial = null;

        if (mode == Cipher.ENCRYPT_MODE) {
            if (bytesOfMaterial == null) {
                byte[] key = KeyHelper.generateKey();
                if (key == null) {
                    Logger.log(TAG, "newEngineFileCipher", "create key failed!");
                    return null;
                }

                cipherMaterial = createCipherMaterial(key, false);
            } else {
                cipherMaterial = CipherMaterial.parseFrom(bytesOfMaterial)
                        .toBuilder()
                        .setIv(ByteString.copyFrom(KeyHelper.randomBytes(16)))
                        .build();
            }
        } else {
            if (bytesOfMaterial == null) {
                if (inputStream == null) {
                    Logger.log(TAG, "newEngineFileCipher", "inputStream and cipherMaterial are null!");
                    throw new IllegalArgumentException("at least one of the inputStream and cipherMaterial must not be null!");
                }

                // The material is read as a fixed block from the start of the stream before that
                // stream is handed to the engine.
                byte[] materialBytes = new byte[CIPHER_MATERIAL_LENGTH];
                StreamUtils.readFully(inputStream, materialBytes, 0, CIPHER_MATERIAL_LENGTH);
                bytesOfMaterial = materialBytes;
            }
            cipherMaterial = CipherMaterial.parseFrom(bytesOfMaterial);
        }

        // Only a failed creation leaves this null, since parsing throws rather than returning
        // null.
        if (cipherMaterial == null) {
            Logger.log(TAG, "newEngineFileCipher", "cipher material is null!");
            return null;
        }

        byte[] key = decryptKey(cipherMaterial);
        if (key == null) {
            Logger.log(TAG, "newEngineFileCipher", "decrypt key failed!");
            return null;
        }

        return new EngineFileCipher(mode, cipherMaterial.toByteArray(), key, inputStream, parallelism);
    }

    /**
     * isEncrypt reaches the stored mode flag only when new material is created. Reused material
     * keeps its stored flag and gets a new IV, while isEncrypt is still passed to the engine.
     */
    @Override
    public EngineTransCipher newEngineTransCipher(
            int mode,
            byte[] bytesOfMaterial,
            InputStream inputStream,
            boolean isEncrypt
    ) throws IOException, SeException {
        CipherMaterial cipherMaterial = null;

        if (mode == Cipher.ENCRYPT_MODE) {
            if (bytesOfMaterial == null) {
                byte[] key = KeyHelper.generateKey();
                if (key == null) {
                    Logger.log(TAG, "newEngineTransCipher", "create key failed!");
                    return null;
                }

                cipherMaterial = createCipherMaterial(key, isEncrypt);
            } else {
                cipherMaterial = CipherMaterial.parseFrom(bytesOfMaterial)
                        .toBuilder()
                        .setIv(ByteString.copyFrom(KeyHelper.randomBytes(16)))
                        .build();
            }
        } else {
            if (bytesOfMaterial == null) {
                if (inputStream == null) {
                    Logger.log(TAG, "newEngineTransCipher", "inputStream and cipherMaterial are null!");
                    throw new IllegalArgumentException("at least one of the inputStream and cipherMaterial must not null!");
                }

                byte[] materialBytes = new byte[CIPHER_MATERIAL_LENGTH];
                StreamUtils.readFully(inputStream, materialBytes, 0, CIPHER_MATERIAL_LENGTH);
                bytesOfMaterial = materialBytes;
            }
            cipherMaterial = CipherMaterial.parseFrom(bytesOfMaterial);
        }

        if (cipherMaterial == null) {
            Logger.log(TAG, "newEngineTransCipher", "cipher material is null!");
            return null;
        }

        byte[] key = decryptKey(cipherMaterial);
        if (key == null) {
            Logger.log(TAG, "newEngineTransCipher", "decrypt key failed!");
            return null;
        }

        // The engine receives the IV held in the material. UnsupportedOperationException is
        // rethrown; any other failure is printed, logged and gives null.
        try {
            return new EngineTransCipher(mode, cipherMaterial.toByteArray(), key, cipherMaterial.getIv().toByteArray(), inputStream, isEncrypt);
        } catch (UnsupportedOperationException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log(TAG, "newEngineTransCipher", "new Engine failed!");
        }
        return null;
    }
}
