package com.oplus.dmp.sdk.aiask.data

import android.content.Intent

/**
 * 跳转设置项的信息
 * @property dataTitle 跳转到page标题
 * @property breadCrumbs 设置项路径
 */
data class SettingsReference(
    override val docID: Int = -1 ,
    val intent: Intent? = null,
    val icon: Int,
    val dataTitle: String,
    val breadCrumbs: String
) : Reference(QueryScope.SETTINGS, docID)
