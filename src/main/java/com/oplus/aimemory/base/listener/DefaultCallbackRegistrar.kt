/*
 * Implements the registrar by storing each bound lambda in the matching nullable field inherited
 * from CallbackRegistry. Code holding the registry then invokes whichever handler was bound last.
 */
package com.oplus.aimemory.base.listener

import android.view.View
import com.oplus.aimemory.base.CommonOperationUtils
import com.oplus.aimemory.base.model.MemoryData
import com.oplus.aimemory.base.model.ViewTyped

/**
 * 回调注册的默认实现
 */
class DefaultCallbackRegistrar : CallbackRegistry(), CallbackRegistrar {
    override fun bindTagType(block: (Int, CommonOperationUtils.TagData.Type, MemoryData) -> Unit) {
        // Binding again replaces the earlier handler, and a field stays null until it is bound.
        this.tagTypeCallback = block
    }

    override fun bindTagAction(block: (String, View) -> Boolean) {
        this.tagActionCallback = block
    }

    override fun bindItemClick(block: (Int, ViewTyped) -> Unit) {
        this.itemClickCallback = block
    }

    override fun bindSelection(block: (List<ViewTyped>, Int) -> Unit) {
        this.selectionCallback = block
    }
}
