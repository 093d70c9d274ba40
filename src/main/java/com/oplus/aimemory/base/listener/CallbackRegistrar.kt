/*
 * Declares how a caller hands in handlers for tag types, tag actions, item clicks and
 * multi-selection, one lambda per kind.
 */
package com.oplus.aimemory.base.listener

import android.view.View
import com.oplus.aimemory.base.CommonOperationUtils
import com.oplus.aimemory.base.model.MemoryData
import com.oplus.aimemory.base.model.ViewTyped

interface CallbackRegistrar {

    fun bindTagType(block: (Int, CommonOperationUtils.TagData.Type, MemoryData) -> Unit)

    fun bindTagAction(block: (String, View) -> Boolean)

    fun bindItemClick(block: (Int, ViewTyped) -> Unit)

    fun bindSelection(block: (List<ViewTyped>, Int) -> Unit)
}
