// Stand-in for the vendor KMS crypto SDK's ServiceBasedKMS (the device/cloud key service is not on this machine): an identity cipher.
package com.lorvirel.crypto.scheme;

import com.lorvirel.crypto.engine.EngineTransCipher;
import com.lorvirel.crypto.entity.ConfigureEntity;

import java.io.InputStream;

public final class ServiceBasedKMS {
    private final ConfigureEntity configureEntity;

    public ServiceBasedKMS(ConfigureEntity configureEntity) {
        if (configureEntity.getEnvironmentType() == null) {
            throw new IllegalArgumentException("environmentType is null!");
        }
        this.configureEntity = configureEntity;
    }

    /** mode 1 encrypts, 2 decrypts; the stand-in passes the bytes through. */
    public EngineTransCipher newEngineTransCipher(int mode, byte[] bytesOfMaterial, InputStream inputStream, boolean isEncrypt) {
        return new EngineTransCipher(mode, inputStream);
    }
}
