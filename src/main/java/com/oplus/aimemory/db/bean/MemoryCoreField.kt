package com.oplus.aimemory.db.bean

import com.calvatro.Keep
import com.calvatro.NameAlias
import com.oplus.aimemory.db.table.Attachment
import com.oplus.aimemory.db.table.Label
import com.oplus.aimemory.db.table.ScheduleTodo

/**
 * Only memoryId and cardInfo lack defaults, so every caller must pass them, though cardInfo may be
 * null. Both timestamps default to the clock when constructed, and copy() keeps the earlier
 * values.
 */
@Keep
data class MemoryCoreField(
    @NameAlias("memoryId")
    val memoryId: String, // 记忆id
    @NameAlias("dataText")
    var dataText: String = "", // 短文本原文
    @NameAlias("appName")
    val appName: String? = null, // 应用名字
    @NameAlias("packageName")
    val packageName: String? = null, // 应用包名
    @NameAlias("extraData")
    var extraData: ExtraData? = null, // 额外数据
    @NameAlias("screenshot")
    val screenshot: String? = null, // 截图
    @NameAlias("dataAbstract") // 深度理解信息
    val dataAbstract: DataAbstract? = null,
    @NameAlias("createdTime")
    val createdTime: Long = System.currentTimeMillis(), // 创建时间
    @NameAlias("recycleTime")
    var recycleTime: Long = 0L, //回收时间
    @NameAlias("state")
    val state: Int = 1, // 状态
    @NameAlias("dataSource")
    val dataSource: String? = null, // 来源
    @NameAlias("deepLink")
    val deepLink: String? = null, // 跳转链接
    @NameAlias("schedules")
    val schedules: MutableList<ScheduleTodo> = mutableListOf(), // 待办详情记录
    @NameAlias("attachments")
    val attachments: MutableList<Attachment> = mutableListOf(), // 附件记录
    @NameAlias("associatedMemoryCollection")
    var associatedMemoryCollection: MutableList<String> = mutableListOf(), //关联的记忆id集合
    @NameAlias("hasCreateAssociationCollection")
    var hasCreateAssociationCollection: Boolean = false, //是否已经创建过关联
    @NameAlias("labels")
    var labels: MutableList<Label> = arrayListOf(),//记忆标签信息
    
    @NameAlias("cardInfo")
    val cardInfo: CardInfo?, //关联的卡片信息
    @NameAlias("deleted")
    val deleted: Boolean = false, // 是否被删除 false 没有删除  true 删除
    @NameAlias("updateTime")
    val updateTime: Long = System.currentTimeMillis() //数据更新时间
) {
    
    // A new list is built on each read, so changes to it never reach this object.
    val imageList: MutableList<String>
        get() {
            val list = mutableListOf<String>()
            // A null or empty screenshot gives an empty list, never a blank entry.
            screenshot?.apply {
                if (isNotEmpty()) {
                    // 示例记忆的 png 截图以 jpg 资源展示
                    if (this@MemoryCoreField.screenshot == "file:///android_asset/images/example_memory.png") {
                        list.add("file:///android_asset/images/example_memory.jpg")
                    } else {
                        list.add(this)
                    }
                }
            }
            return list
        }
    
    // True only for these two exact, case-sensitive values; null or anything else gives false.
    fun isOnlySupportOrigin(): Boolean {
        return dataSource == "xiaobu" || dataSource == "aiMemory"
    }
    
}
