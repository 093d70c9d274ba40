package com.calvatro

import android.view.View
import android.view.ViewGroup
import androidx.core.view.allViews
import androidx.core.view.b
import androidx.customview.poolingcontainer.R

private val poolingContainerListenerHolderTag = R.id.pooling_container_listener_holder_tag
private val isPoolingContainerTag = R.id.is_pooling_container_tag

/**
 * Calls [PoolingContainerListenerHolder.dispose] for this [View] and every [View] below it.
 */
fun View.disposeChildren() {
    // allViews yields this view first, then every descendant.
    allViews.forEach { child -> child.getPoolingContainerListenerHolder().dispose() }
}

/**
 * Calls [PoolingContainerListenerHolder.dispose] for each [View] of this [ViewGroup].
 */
fun ViewGroup.disposeGroupChildren() {
    b().forEach { child -> child.getPoolingContainerListenerHolder().dispose() }
}

/**
 * The holder is created lazily and stored in a tag, so later calls reuse the same instance.
 */
private fun View.getPoolingContainerListenerHolder(): PoolingContainerListenerHolder {
    var holder =
        getTag(poolingContainerListenerHolderTag) as PoolingContainerListenerHolder?
    if (holder === null) {
        holder = PoolingContainerListenerHolder()
        setTag(poolingContainerListenerHolderTag, holder)
    }
    return holder
}

/**
 * Stores in a tag of this [View] whether it is a pooling container.
 */
fun View.setPoolingContainer(value: Boolean) {
    // Stores a Boolean in the tag, replacing any value set before.
    setTag(isPoolingContainerTag, value)
}
