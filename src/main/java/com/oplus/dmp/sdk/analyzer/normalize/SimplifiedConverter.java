/*
 * Maps text character by character through a lookup table. Each UTF-16 unit is looked up as a
 * one-character key; a found key is replaced by its mapped string, which may be of any length, and
 * any other unit is copied as is.
 */
package com.oplus.dmp.sdk.analyzer.normalize;

import com.oplus.dmp.sdk.common.log.Logger;
import com.oplus.dmp.sdk.common.utils.StringUtils;

import java.util.HashMap;

/**
 * Description: simplified converter
 */
public class SimplifiedConverter {

    public static final String TAG = "SimplifiedConverter";

    /**
     * Stored by reference, so later changes to the map affect lookups.
     */
    private HashMap<String, String> mTraditionalSimplifiedTable;

    public SimplifiedConverter(HashMap<String, String> table) {
        mTraditionalSimplifiedTable = table;
    }

    public String toSimple(String str) {
        Logger.d(TAG, "entry toSimple");
        // With no table entries, the input is returned unchanged, whatever it is.
        if (mTraditionalSimplifiedTable == null || mTraditionalSimplifiedTable.isEmpty()) {
            Logger.i(TAG, "Simplified-Traditional table is empty");
            return str;
        }
        if (str == null || StringUtils.isEmpty(str)) {
            Logger.i(TAG, "str is empty");
            return str;
        }
        StringBuilder stringBuilder = new StringBuilder();
        int len = str.length();
        for (int i = 0; i < len; i++) {
            // A surrogate pair is split here into two separate one-unit keys.
            String tmp = str.substring(i, i + 1);
            if (mTraditionalSimplifiedTable.containsKey(tmp)) {
                String tmpTraditional = mTraditionalSimplifiedTable.get(tmp);
                stringBuilder.append(tmpTraditional);
                Logger.d(TAG, tmp + " convert to :" + tmpTraditional);
            } else {
                stringBuilder.append(tmp);
            }
        }
        return stringBuilder.toString();
    }
}
