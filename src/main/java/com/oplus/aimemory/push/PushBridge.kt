/*
 * Routes push handling through one shared OPushAgent: init passes the application, environment and
 * callback to it, registerFilter adds receivers to it, and sendMessage hands messages to its
 * dispatch.
 */
package com.oplus.aimemory.push

import android.app.Application
import android.content.Context
import com.oplus.aimemory.common.OpenPlatformEnv
import com.oplus.aimemory.opush.OPushAgent

/**
 *
 * @Description 推送管理, 基于op-push
 */
object PushBridge {
    private val service = OPushAgent()

    /**
     * 注册过滤处理器
     */
    fun registerFilter(receiver: (Context, String) -> Boolean) {
        // The wrapper returns false for a null context without calling receiver, so registered
        // filters only see a non-null Context.
        service.addReceiver { context, msg -> context != null && receiver(context, msg) }
    }

    /**
     * 初始化
     */
    fun init(context: Application, env: OpenPlatformEnv, callback: (String) -> Unit) {
        service.init(context, env, callback)
    }

    /**
     *
     * 发送消息
     * @param context Context
     * @param msg String
     */
    fun sendMessage(context: Context?, msg: String) {
        service.dispatchMessage(context, msg)
    }
}
