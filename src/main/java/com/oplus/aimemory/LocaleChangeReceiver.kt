/*
 * Runs the supplied callback only when a broadcast's action is ACTION_LOCALE_CHANGED, and ignores
 * null intents and other actions.
 */
package com.oplus.aimemory

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * 语言动态改变的接收器
 */
class LocaleChangeReceiver(private val onLocaleChanged: () -> Unit) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action == Intent.ACTION_LOCALE_CHANGED) {
            onLocaleChanged()
        }
    }
}
