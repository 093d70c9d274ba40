package com.oplus.aimemory.base.scanning

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * The icon of a personal-info card (personal_info_item). Nothing calls members of its own, so it
 * shows its image as an AppCompatImageView does.
 */
class COUIScanningImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr)
