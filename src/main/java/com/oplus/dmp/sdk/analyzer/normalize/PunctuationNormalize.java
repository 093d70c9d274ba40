/*
 * Replaces each ASCII punctuation character matched by \p{Punct} with one space, so "a,,b" becomes
 * "a  b". Space collapsing can later merge those spaces. Null or empty input is returned
 * unchanged.
 */
package com.oplus.dmp.sdk.analyzer.normalize;

import android.text.TextUtils;

import com.oplus.dmp.sdk.common.log.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description: punctuation normalize
 */
public class PunctuationNormalize implements INormalize {
    private static final String TAG = "PunctuationNormalize";
    private static final Pattern PUNCTUATION_PATTERN = Pattern.compile("\\p{Punct}");

    @Override
    public String normalize(String str) {
        if (TextUtils.isEmpty(str)) {
            Logger.d(TAG, "str is empty");
            return str;
        }

        Matcher matcher = PUNCTUATION_PATTERN.matcher(str);
        if (matcher.find()) {
            return matcher.replaceAll(" ");
        }

        return str;
    }
}
