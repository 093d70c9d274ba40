/*
 * Implemented by BaseDetector; SlotBase and OutputSlot each hold one as aiContext.
 */
package com.oplus.aiunit.core.base

import android.content.Context

/**
 * What a slot knows of the detector it belongs to: the app context and the AI unit's name.
 */
interface AiContext {
    fun getContext(): Context

    fun getUnitName(): String
}
