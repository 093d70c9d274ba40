package com.oplus.aimemory.base.listener

import android.view.View
import com.oplus.aimemory.base.CommonOperationUtils
import com.oplus.aimemory.base.model.MemoryData
import com.oplus.aimemory.base.model.ViewTyped

/**
 * 回调注册接口
 */
abstract class CallbackRegistry {

    /**
     * 标签类型回调
     *
     */
    var tagTypeCallback: ((Int, CommonOperationUtils.TagData.Type, MemoryData) -> Unit)? =
        null

    /**
     * Tag 标签事件回调
     *
     */
    var tagActionCallback: ((String, View) -> Boolean)? = null

    /**
     * 条目点击回调
     *
     */
    var itemClickCallback: ((Int, ViewTyped) -> Unit)? = null

    /**
     * 多选回调
     *
     */
    var selectionCallback: ((List<ViewTyped>, Int) -> Unit)? = null
}
