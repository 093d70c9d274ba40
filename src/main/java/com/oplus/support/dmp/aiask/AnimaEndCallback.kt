/*
 * Wraps a plain action as an anima state listener that runs it only when the animation ends, never
 * at start.
 */
package com.oplus.support.dmp.aiask

import com.oplus.support.dmp.aiask.anima.SimpleAnimaScene

class AnimaEndCallback(private val action: () -> Unit) : SimpleAnimaScene.AnimaStateListener {

    override fun onStart() {
        // 动效开始时不执行任务
    }

    override fun onEnd() {
        action.invoke()
    }
}
