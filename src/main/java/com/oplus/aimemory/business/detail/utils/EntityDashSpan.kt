/*
 * A clickable span whose dash paint comes from the entity's type, the first part of the triple;
 * the string and the extra value are held but not read here.
 */
package com.oplus.aimemory.business.detail.utils

import android.graphics.Paint
import android.view.View
import com.oplus.aimemory.base.superlink.EntityType
import com.oplus.aimemory.foundation.uikit.dashline.DashLineSpan
import com.oplus.aimemory.foundation.uikit.dashline.createDashPaint

/**
 * 实体虚线样式
 * @param clickListener 点击事件
 */
class EntityDashSpan(
    private val entity: Triple<EntityType, String, Any?>,
    clickListener: View.OnClickListener
) : ClickableLinkSpan(clickListener), DashLineSpan {
    /**
     * A new paint is built on each read of this property.
     */
    override val paint: Paint
        get() = createDashPaint(entity.first.createDashLine())
}
