/*
 * Applies SimplifiedConverter, built from the given table, to non-empty strings. Null or empty
 * input is returned here before the converter is called.
 */
package com.oplus.dmp.sdk.analyzer.normalize;

import android.text.TextUtils;

import com.oplus.dmp.sdk.common.log.Logger;

import java.util.HashMap;

/**
 * Description: simplified normalize
 */
public class SimplifiedNormalize implements INormalize {
    private static final String TAG = "SimplifiedNormalize";
    private SimplifiedConverter mConverter;

    public SimplifiedNormalize(HashMap<String, String> table) {
        this.mConverter = new SimplifiedConverter(table);
    }

    @Override
    public String normalize(String str) {
        if (TextUtils.isEmpty(str)) {
            Logger.d(TAG, "str is empty");
            return str;
        }
        return mConverter.toSimple(str);
    }
}
