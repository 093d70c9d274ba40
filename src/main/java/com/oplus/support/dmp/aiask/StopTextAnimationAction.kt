/*
 * Stops the rich text animation on the container's own view holder; it takes no holder argument.
 */
package com.oplus.support.dmp.aiask

internal class StopTextAnimationAction(private val container: AIAskContainer) : Function0<Unit> {

    override fun invoke() {
        container.viewControl.viewHolder.mRichTv.stopAnimation()
    }

}
