/*
 * Delegates to HashUtils.md5Hex, exactly as SignUtil.sign does, so both agree.
 */
package com.calvatro;

/**
 * Signature of a request bean's sign string: md5 hex.
 */
public final class SignHelper {
    private SignHelper() {
    }

    public static String sign(String content) {
        return HashUtils.md5Hex(content);
    }
}
