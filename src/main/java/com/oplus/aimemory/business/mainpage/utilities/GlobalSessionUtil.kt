/*
 * Limits how often a session animation plays by keeping a counter in shared preferences, and
 * provides three spring-driven view animations built from three spring presets.
 * shouldPlayAnimation compares the stored count with the threshold that addGlobalSessionAnimCount
 * counts toward. The count is written on the IO dispatcher, so a read made just after adding may
 * still see the old value. Each animation function starts all its springs at once, with no end
 * listener, so they run in parallel on the target view.
 */
package com.oplus.aimemory.business.mainpage.utilities

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.garberex.appcompat.animation.dynamicanimation.COUIDynamicAnimation
import com.garberex.appcompat.animation.dynamicanimation.COUISpringAnimation
import com.garberex.appcompat.animation.dynamicanimation.COUISpringForce
import com.oplus.aimemory.cpu.AppCoroutineScope
import com.oplus.aimemory.storage.SpHelper
import com.oplus.aimemory.systemcore.DisplayUtils.dpToPixelsFloat
import kotlinx.coroutines.Dispatchers
import androidx.dynamicanimation.animation.FloatValueHolder
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

private const val SESSION_ANIM_COUNT_KEY = "global_session_anim_count"
/**
 * Once the stored count reaches 10, shouldPlayAnimation returns false; a step of 10 or more writes
 * this value directly.
 */
private const val SESSION_ANIM_COUNT_THRESHOLD = 10

/*
 * 全局Session动效计数器工具类
 * 用于控制Session动效的播放次数
 */

/**
 * 增加动效计数
 */
fun addGlobalSessionAnimCount(step: Int = 1) {
    // Launched on AppCoroutineScope, so the function returns before the preference write happens.
    AppCoroutineScope.launch(Dispatchers.IO) {
        // step only picks the branch: any step below 10 adds exactly one (step 3 turns 4 into 5),
        // while 10 or more jumps straight to 10. Small steps keep raising the count past 10, and
        // shouldPlayAnimation treats all such values alike.
        val currentCount =
            if (step < SESSION_ANIM_COUNT_THRESHOLD) {
                // A missing key reads as 0, so the first call stores 1.
                SpHelper.getInt(key = SESSION_ANIM_COUNT_KEY, defValue = 0) + 1
            } else {
                SESSION_ANIM_COUNT_THRESHOLD
            }
        SpHelper.putInt(key = SESSION_ANIM_COUNT_KEY, value = currentCount)
    }
}

/**
 * 判断Session动效是否应该播放
 * @return true 如果计数小于阈值，false 如果达到或超过阈值
 */
fun shouldPlayAnimation(): Boolean = SpHelper.getInt(
    key = SESSION_ANIM_COUNT_KEY, defValue = 0
) < SESSION_ANIM_COUNT_THRESHOLD

/**
 * 播放滑动收缩动画
 * 组合动画：向右平移、淡出，同时宽度从 88dp 收缩到 32dp
 * @param targetView 要应用动画的视图
 */
fun playSlideInAnimation(targetView: View) {
    // 第一段：向右流动（横向弹簧动画）
    COUISpringAnimation(targetView, COUIDynamicAnimation.TRANSLATION_X, 78f).let { translationAnim ->
        val translationSpring = createDefaultSpringForce()
        translationSpring.finalPosition = 78f
        // Starting from 0 makes each run begin at the resting position, even if an earlier run
        // left the view shifted.
        translationAnim.setSpring(translationSpring).setStartValue(0f).start()
    }

    // 透明度动画（中速弹簧）
    COUISpringAnimation(targetView, COUIDynamicAnimation.ALPHA, 0f).let { alphaAnim ->
        val alphaSpring = createMediumSpringForce()
        alphaSpring.finalPosition = 0f
        // Alpha uses the medium preset (response 0.4) instead of the default 0.5, while still
        // going from fully shown to hidden.
        alphaAnim.setSpring(alphaSpring).setStartValue(1f).start()
    }

    // 第二段：宽度收缩（使用自定义弹簧动画更新宽度）
    val targetWidth = dpToPixelsFloat(targetView.context, 32f)    // 目标宽度32dp
    val startWidth = dpToPixelsFloat(targetView.context, 88f)     // 起始宽度88dp

    // 创建宽度收缩的弹簧动画
    val widthShrinkAnim = FloatValueHolder(targetWidth)
        .let {
            // The spring drives a free FloatValueHolder, not a view property, so width changes
            // reach the view only through the update listener below. setStartValue overrides the
            // holder's initial value, so the width runs from 88dp down to 32dp.
            COUISpringAnimation(it).let { widthSpring ->
                createDefaultSpringForce().let { spring ->
                    spring.finalPosition = targetWidth
                    widthSpring.setSpring(spring).setStartValue(startWidth)
                }
            }
        }

    // 添加动画更新监听器，实时更新View宽度
    widthShrinkAnim.addUpdateListener { _, value, _ ->
        updateViewWidth(targetView, value)
    }

    // 启动宽度收缩动画
    widthShrinkAnim.start()
}

/**
 * 更新View宽度
 * @param view 要更新的视图
 * @param newWidth 新的宽度值（像素）
 */
private fun updateViewWidth(view: View, newWidth: Float) {
    // The cast requires the view to sit directly in a ConstraintLayout; any other parent's params
    // throw ClassCastException.
    val layoutParams = view.layoutParams as ConstraintLayout.LayoutParams

    // Rounds each frame's float width to whole pixels, for example 87.6 becomes 88. Reassigning
    // layoutParams requests a new layout so the width takes effect.
    layoutParams.width = newWidth.roundToInt()
    view.layoutParams = layoutParams
}

/**
 * 播放弹开动画
 * 横向弹簧动画，并放大
 * @param targetView 要应用动画的视图
 */
fun playBounceAnimation(targetView: View) {
    val isRtl = targetView.context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
    // Flips the shift in right-to-left layouts, so the view moves toward the end side either way.
    val translateX = if (isRtl) -150f else 150f

    // 横向移动（弹簧动画）
    COUISpringAnimation(targetView, COUIDynamicAnimation.TRANSLATION_X, translateX).let { translationAnim ->
        val translationSpring = createDefaultSpringForce()
        translationSpring.finalPosition = translateX
        translationAnim.setSpring(translationSpring).setStartValue(0f).start()
    }

    // 横向缩放
    val scaleXAnim = COUISpringAnimation(targetView, COUIDynamicAnimation.SCALE_X, 1.2f).apply {
        val springForce = createDefaultSpringForce()
        springForce.finalPosition = 1.2f
        setSpring(springForce)
        setStartValue(1.0f)
    }

    // 纵向缩放
    val scaleYAnim = COUISpringAnimation(targetView, COUIDynamicAnimation.SCALE_Y, 1.2f).apply {
        val springForce = createDefaultSpringForce()
        springForce.finalPosition = 1.2f
        setSpring(springForce)
        setStartValue(1.0f)
    }

    // 启动缩放动画
    scaleXAnim.start()
    // Both axes share the same spring preset and range, so the view grows evenly to 1.2 times its
    // size.
    scaleYAnim.start()
}

/**
 * 播放滑出动画
 * 向右流动并淡出消失
 * @param targetView 要应用动画的视图
 */
fun playSlideOutAnimation(targetView: View) {
    // 第一段：向右流动动画
    COUISpringAnimation(targetView, COUIDynamicAnimation.TRANSLATION_X, 179f).let { translationAnim ->
        val translationSpring = createDefaultSpringForce()
        translationSpring.finalPosition = 179f
        translationAnim.setSpring(translationSpring)
        // Moves 179 from the resting position, further than the 78 used by the slide-in.
        translationAnim.setStartValue(0f).start()
    }

    // 第二段：淡出动画
    COUISpringAnimation(targetView, COUIDynamicAnimation.ALPHA, 0f).let { scaleAnim ->
        val scaleSpring = createFastSpringForce()
        scaleSpring.finalPosition = 0f
        scaleAnim.setSpring(scaleSpring)
        // The fast preset (response 0.2) is used for the fade here, instead of the medium one used
        // by the slide-in.
        scaleAnim.setStartValue(1f).start()
    }
}

/**
 * 创建快速弹簧效果
 */
fun createFastSpringForce(): COUISpringForce {
    // All three presets set bounce to 0 and differ only in response: 0.2 here, 0.4 for medium and
    // 0.5 for default.
    return COUISpringForce().apply {
        bounce = 0.0f
        response = 0.2f
    }
}

/**
 * 创建中速弹簧效果
 */
fun createMediumSpringForce(): COUISpringForce {
    return COUISpringForce().apply {
        bounce = 0.0f
        response = 0.4f
    }
}

/**
 * 创建默认弹簧效果
 */
fun createDefaultSpringForce(): COUISpringForce {
    return COUISpringForce().apply {
        bounce = 0.0f
        response = 0.5f
    }
}
