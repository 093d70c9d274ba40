/*
 * Computes MD5 digests as lowercase hex strings, either of a string's UTF-8 bytes or of content
 * read through a Uri. Both paths end in toHexString. Failures are logged and returned as an empty
 * string, not thrown.
 */
package com.calvatro;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {
    private static final String TAG = "MD5Utils";

    public static String md5(String value) {
        // Null or empty input returns at once without hashing.
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        return digestMd5(value.getBytes(StandardCharsets.UTF_8));
    }

    public static String digestMd5(byte[] value) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(value);
            return toHexString(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            CloudKitLog.error(TAG, "calcMd5 fail, " + e.getMessage());
        }
        return "";
    }

    public static String toHexString(byte[] digest) {

        StringBuilder sb = new StringBuilder("");
        // Each byte becomes exactly two hex digits, so a 16-byte MD5 digest gives 32 characters.
        for (int i = 0; i < digest.length; i++) {
            int b = digest[i];
            // Java bytes are signed: byte -1 becomes 255 and then "ff".
            if (b < 0) {
                b += 256;
            }
            // Pads values below 16, so byte 10 gives "0a" rather than "a".
            if (b < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(b));
        }
        return sb.toString();
    }

    public static String md5OfUri(Context context, Uri uri) {
        if (context == null) {
            CloudKitLog.error(TAG, "getMD5 context is null");
            return "";
        }

        if (uri == null) {
            CloudKitLog.error(TAG, "getMD5 uri is null");
            return "";
        }

        // The MD5 value of the file.
        String value = "";

        MessageDigest digest = null;
        // Both resources close automatically in reverse order when the block exits. A failure
        // before the digest is created leaves it null, and the method then returns an empty
        // string.
        try (AssetFileDescriptor afd = context.getContentResolver().openAssetFileDescriptor(uri, "r");
             FileInputStream input = new FileInputStream(afd.getFileDescriptor());) {
            digest = MessageDigest.getInstance("MD5");

            byte[] buffer = new byte[8192];
            int len = input.read(buffer, 0, 8192);
            // read returns -1 at end of stream, which ends the loop.
            while (len > 0) {
                digest.update(buffer, 0, len);
                len = input.read(buffer, 0, 8192);
            }
        } catch (Exception e) {
            CloudKitLog.error(TAG, "getMD5 uri = " + uri + ", e = " + e + " ms:" + e.getMessage());
        }

        if (digest != null) {
            value = toHexString(digest.digest());
        }
        return value;
    }
}
