/*
 * Extension functions on the chat fragment binding that switch the screen from the welcome view to
 * the conversation list. playEnterAnimation calls start() on every animator at once. The optional
 * video, the logo, the title, the recommendation row and the subtitle slide up by 40 and fade out,
 * and the later views get larger delay values. The chat list then slides up from 30 and fades in.
 * fadeOutChatList only lowers the list's alpha and never changes its visibility.
 */
package com.oplus.aimemory.business.conversation

import android.view.View
import androidx.core.animation.addListener
import com.garberex.appcompat.animation.COUIEaseInterpolator
import com.garberex.appcompat.animation.COUIOutEaseInterpolator
import com.oplus.aimemory.business.conversation.databinding.FragmentChatBinding
import com.oplus.aimemory.ext.animateFloat
import com.oplus.aimemory.ext.animateFloatWithDelay
import com.oplus.aimemory.ext.setGone
import com.oplus.aimemory.ext.setVisible

/**
 * 执行首次发消息后的 UI 切换动画
 *
 * @param videoView -- 需要一并淡出的视频视图，可为空
 */
fun FragmentChatBinding.playEnterAnimation(videoView: View?) {
    // ---- 1. 视频淡出 ----
    videoView?.animateFloat("translationY", 200, COUIOutEaseInterpolator(), 0f, -40f)?.start()
    // When videoView is null, the safe calls skip both video animators before start() is reached.
    videoView?.animateFloat("alpha", 200, COUIEaseInterpolator(), 1f, 0f)?.start()
    // ---- 2. Logo、title、推荐词、subtitle 依次淡出 ----
    analyzingMindLogoView.animateFloat("translationY", 200, COUIOutEaseInterpolator(), 0f, -40f).start()
    analyzingMindLogoView.animateFloat("alpha", 200, COUIEaseInterpolator(), 1f, 0f).start()

    title.animateFloatWithDelay("translationY", 200, COUIOutEaseInterpolator(),50, 0f, -40f)
        .start()
    title.animateFloatWithDelay("alpha", 200, COUIEaseInterpolator(),50, 1f, 0f)
        .start()

    recommendQueryContainer.animateFloatWithDelay(
        "translationY", 200, COUIOutEaseInterpolator(),66, 0f, -40f
    ).start()
    recommendQueryContainer.animateFloatWithDelay("alpha", 200, COUIEaseInterpolator(),50, 1f, 0f)
        .start()

    subtitle.animateFloatWithDelay("translationY", 200, COUIOutEaseInterpolator(),83, 0f, -40f)
        .start()
    subtitle.animateFloatWithDelay("alpha", 200, COUIEaseInterpolator(),83, 1f, 0f)
        .start()

    // ---- 3. 聊天列表淡入 ----
    chatList.animateFloatWithDelay("translationY", 400, COUIOutEaseInterpolator(),200, 30f, 0f).start()
    chatList.animateFloatWithDelay("alpha", 400, COUIEaseInterpolator(),200, 0f, 1f)
        .apply {
            // Visibility is switched in onStart, so the welcome layout and the recommendation row
            // are removed only when the chat list's alpha animator begins, not when this function
            // is called.
            addListener(
                onStart = {
                    chatList.setVisible()
                    layoutWelcome.setGone()
                    recommendQueryContainer.setGone()

                }
            )
            start()
        }
}

/**
 * 渐隐 ChatList
 */
fun FragmentChatBinding.fadeOutChatList()  {
    // chatList 渐隐
    chatList.animateFloat("alpha", 250, COUIEaseInterpolator(), 1f, 0f
        ).start()
}
