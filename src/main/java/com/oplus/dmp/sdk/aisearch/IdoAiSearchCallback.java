/*
 * A single result callback that delivers content pieces, an isLast flag marking the final piece,
 * extra strings and an Intent.
 */
package com.oplus.dmp.sdk.aisearch;

import android.content.Intent;

public interface IdoAiSearchCallback {
    void onResult(int code, String message, String content, boolean isLast, String extraInfo, String extraData, Intent intent);
}
