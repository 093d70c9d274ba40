// The cloud sync SDK's resource helper (ResourceUtils), missing from the first commit: written from its callers.
package com.calvatro;

import android.content.Context;

import androidx.core.content.ContextCompat;

public final class ResourceUtils {
    private ResourceUtils() {
    }

    /**
     * ContextCompat resolves the color against the context's theme where the platform supports it;
     * an unknown id throws Resources.NotFoundException.
     */
    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
