package com.calvatro

import androidx.activity.OnBackPressedDispatcher

/**
 * Gives access to an [OnBackPressedDispatcher].
 */
interface OnBackPressedOwner : LifecycleOwner {
    /**
     * Returns the [OnBackPressedDispatcher].
     */
    val onBackPressedDispatcher: OnBackPressedDispatcher
}
