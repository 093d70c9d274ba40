/*
 * Encrypts a string with AES-GCM: encrypt builds a string from the int key through ArrayEncoder,
 * uses that string's raw bytes as the IV and its Base64-decoded bytes as the key, and returns the
 * cipher output as hex through toHex.
 */
package com.calvatro;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesGcmCrypto {

    /**
     * Emits two digits per byte, high nibble first; the 0xFF mask makes byte -1 read as 255, which
     * gives "ff".
     */
    private static String toHex(byte[] bytes) {
        if (bytes == null || bytes.length == 0) return "";
        final char[] hex = "0123456789abcdef".toCharArray();
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            int v = bytes[i] & 0xFF;
            sb.append(hex[v >>> 4]);
            sb.append(hex[v & 0x0F]);
        }
        return sb.toString();
    }

    public static String encrypt(int[] gcmKey, String plain) throws Exception {
        // 生成Base64密钥字符串
        String keyStr = ArrayEncoder.encode(new int[][]{gcmKey});
        // The same string serves as IV and, Base64-decoded, as the key.
        IvParameterSpec iv = new IvParameterSpec(keyStr.getBytes());
        byte[] bytes = Base64.decode(keyStr, Base64.NO_WRAP);

        SecretKeySpec skeySpec = new SecretKeySpec(bytes, "AES");
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
        byte[] encrypted = cipher.doFinal(plain.getBytes());
        return toHex(encrypted);
    }
}
