/*
 * Decodes a Base64 string with Android's DEFAULT flags and reads the bytes as UTF-8 text.
 */
package com.platform.usercenter.common.util;

import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Keep;

import java.nio.charset.StandardCharsets;

@Keep
public class AcBase64Helper {

    private static final String TAG = "Base64Helper";

    public static String base64Decode(String base64Encode) {
        try {
            // Null or empty input, and any decoding failure below, all return "", so callers
            // cannot tell them apart.
            if (TextUtils.isEmpty(base64Encode)) {
                return "";
            }
            byte[] data = Base64.decode(base64Encode, Base64.DEFAULT);
            return new String(data, StandardCharsets.UTF_8);
        } catch (Exception e) {
            AcLogUtil.e(TAG, "" + e);
            return "";
        }
    }

}
