/*
 * Stateless helpers for splitting text into tokens and copying byte ranges.
 */
package com.oplus.shield.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class DataUtils {
    private DataUtils() {
    }

    /**
     * The non-empty trimmed tokens of text between separators; empty for null or empty text.
     */
    public static List<String> split(String text, String separator) {
        List<String> tokens = new ArrayList<>();
        if (TextUtils.isEmpty(text)) {
            return tokens;
        }
        // Pattern.quote makes the separator literal, so "." or "|" split on themselves rather than
        // acting as regex. For example, " a, ,b " split on "," yields [a, b].
        for (String token : text.split(java.util.regex.Pattern.quote(separator))) {
            String trimmed = token.trim();
            if (!trimmed.isEmpty()) {
                tokens.add(trimmed);
            }
        }
        return tokens;
    }

    /**
     * Thin wrapper over System.arraycopy, which throws for null arrays or out-of-range positions.
     */
    public static void copyArray(byte[] src, int srcPos, byte[] dest, int destPos, int length) {
        System.arraycopy(src, srcPos, dest, destPos, length);
    }
}
