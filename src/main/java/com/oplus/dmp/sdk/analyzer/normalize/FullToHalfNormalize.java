package com.oplus.dmp.sdk.analyzer.normalize;

import android.text.TextUtils;

import com.oplus.dmp.sdk.common.log.Logger;

/**
 * Description: full to half
 */
public class FullToHalfNormalize implements INormalize {

    private static final String TAG = "FullToHalfNormalize";

    @Override
    public String normalize(String str) {
        if (TextUtils.isEmpty(str)) {
            Logger.d(TAG, "str is empty");
            return str;
        }
        char[] charArray = str.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            char c = charArray[i];
            // U+3000, the ideographic space, becomes the ASCII space 32.
            if (c == 12288) {
                charArray[i] = (char) 32;
                continue;
            }
            /*
                After finding characters other than spaces, subtract 65248 from
                unicode (65248 is the value of the difference between the characters whose unicode
                is in the range 0xFF01 to 0xFF5E and the characters whose unicode is in the basic
                Latin characters)
             */
            if (c > 65280 && c < '\uff60') {
                charArray[i] = (char) (c - 65248);
            }
        }
        return new String(charArray);
    }
}
