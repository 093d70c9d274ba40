/*
 * Turns a query into the same text with every character in the listed emoji blocks deleted; input
 * without such characters comes back unchanged, as the same object.
 */
package com.oplus.dmp.sdk.analyzer.normalize;

import android.text.TextUtils;

import com.oplus.dmp.sdk.common.log.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description: emoji normalize, removes emoji and the joiners and selectors they are built with
 */
public class EmojiNormalize implements INormalize {
    private static final String TAG = "EmojiNormalize";
    private static final Pattern EMOJI_PATTERN = Pattern.compile(
            "[\\x{1F000}-\\x{1FAFF}\\x{2600}-\\x{27BF}\\x{2B00}-\\x{2BFF}\\x{1F1E6}-\\x{1F1FF}"
                    + "\\x{FE00}-\\x{FE0F}\\x{200D}\\x{20E3}\\x{E0020}-\\x{E007F}]");

    @Override
    public String normalize(String str) {
        if (TextUtils.isEmpty(str)) {
            Logger.d(TAG, "str is empty");
            return str;
        }

        // The \x{...} escapes name code points, so a supplementary emoji stored as a surrogate
        // pair is matched and removed as one character: "hi" followed by a thumbs-up emoji becomes
        // "hi".
        Matcher matcher = EMOJI_PATTERN.matcher(str);
        if (matcher.find()) {
            return matcher.replaceAll("");
        }

        return str;
    }
}
