/*
 * Collapses each run of one or more U+0020 spaces into a single space, so "a   b" becomes "a b";
 * tabs and other whitespace are left alone. Null or empty input is returned unchanged.
 */
package com.oplus.dmp.sdk.analyzer.normalize;

import android.text.TextUtils;

import com.oplus.dmp.sdk.common.log.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description: delete more space
 */
public class DeleteMoreSpaceNormalize implements INormalize {
    private static final String TAG = "DeleteMoreSpaceNormalize";
    private static final String TIME_SPLIT_SYMBOL = " ";
    private static final Pattern BLANK_SPACE_PATTERN = Pattern.compile(" +");

    @Override
    public String normalize(String str) {
        if (TextUtils.isEmpty(str)) {
            Logger.d(TAG, "str is empty");
            return str;
        }

        Matcher matcher = BLANK_SPACE_PATTERN.matcher(str);
        // Returns the original instance when there are no spaces; replaceAll resets the matcher,
        // so the match found here is still replaced.
        if (matcher.find()) {
            return matcher.replaceAll(TIME_SPLIT_SYMBOL);
        }
        return str;
    }
}
