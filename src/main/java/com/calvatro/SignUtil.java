/*
 * Body identical to SignHelper.sign: the content's HashUtils.md5Hex digest with nothing else mixed
 * in.
 */
package com.calvatro;

/**
 * Signature of an account SDK upload: md5 hex of its sign string.
 */
public final class SignUtil {
    private SignUtil() {
    }

    public static String sign(String content) {
        return HashUtils.md5Hex(content);
    }
}
