/*
 * Wraps the fade-out of a chip group as a () -> Unit? function object, so it can be built now and
 * run later. updateSuggestChipAction does this when no queries remain.
 */
package com.oplus.support.dmp.aiask

import android.view.View
import com.google.android.material.chip.ChipGroup
import com.oplus.support.dmp.aiask.utils.setSafeAlphaAnimatorVisibility

internal class HideSuggestChipGroupAction(
    private val chipGroup: ChipGroup?,
) : () -> Unit? {

    /**
     * Yields null when chipGroup is null; otherwise hides the group with an animation.
     */
    override operator fun invoke(): Unit? {
        return chipGroup?.setSafeAlphaAnimatorVisibility(View.GONE)
    }
}
