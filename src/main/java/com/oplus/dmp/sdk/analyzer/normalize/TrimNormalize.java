/*
 * Strips leading and trailing characters up to U+0020 with String.trim; the full-width space
 * U+3000 is kept.
 */
package com.oplus.dmp.sdk.analyzer.normalize;

import android.text.TextUtils;

import com.oplus.dmp.sdk.common.log.Logger;

/**
 * Description: trim operation
 */
public class TrimNormalize implements INormalize {
    private static final String TAG = "TrimNormalize";

    @Override
    public String normalize(String str) {
        if (TextUtils.isEmpty(str)) {
            Logger.d(TAG, "str is empty");
            return str;
        }

        return str.trim();
    }
}
