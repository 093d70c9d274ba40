/*
 * Callback that receives a view and its insets and returns insets.
 */
package com.calvatro;

import android.view.View;

public interface OnApplyWindowInsetsListener {
    WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat);
}
