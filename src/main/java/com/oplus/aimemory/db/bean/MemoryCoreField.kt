/*
 * Holds one memory record for Gson, with each field bound to an explicit JSON key, and derives a
 * display image list from the screenshot. The mutable lists and var fields (text, extra data,
 * labels, associations, recycle time) let callers fill or change a record after it is built.
 * createdTime and updateTime default to the moment the object is constructed. The source check
 * tells callers whether the record came from one of two specific sources.
 */
package com.oplus.aimemory.db.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.oplus.aimemory.db.table.Attachment
import com.oplus.aimemory.db.table.Label
import com.oplus.aimemory.db.table.ScheduleTodo

@Keep
data class MemoryCoreField(
    @SerializedName("memoryId")
    val memoryId: String, // 记忆id
    @SerializedName("dataText")
    var dataText: String = "", // 短文本原文
    @SerializedName("appName")
    val appName: String? = null, // 应用名字
    @SerializedName("packageName")
    val packageName: String? = null, // 应用包名
    @SerializedName("extraData")
    var extraData: ExtraData? = null, // 额外数据
    @SerializedName("screenshot")
    val screenshot: String? = null, // 截图
    @SerializedName("dataAbstract") // 深度理解信息
    val dataAbstract: DataAbstract? = null,
    @SerializedName("createdTime")
    val createdTime: Long = System.currentTimeMillis(), // 创建时间
    @SerializedName("recycleTime")
    var recycleTime: Long = 0L, //回收时间
    @SerializedName("state")
    val state: Int = 1, // 状态
    @SerializedName("dataSource")
    val dataSource: String? = null, // 来源
    @SerializedName("deepLink")
    val deepLink: String? = null, // 跳转链接
    @SerializedName("schedules")
    val schedules: MutableList<ScheduleTodo> = mutableListOf(), // 待办详情记录
    @SerializedName("attachments")
    val attachments: MutableList<Attachment> = mutableListOf(), // 附件记录
    @SerializedName("associatedMemoryCollection")
    var associatedMemoryCollection: MutableList<String> = mutableListOf(), //关联的记忆id集合
    @SerializedName("hasCreateAssociationCollection")
    var hasCreateAssociationCollection: Boolean = false, //是否已经创建过关联
    @SerializedName("labels")
    var labels: MutableList<Label> = arrayListOf(),//记忆标签信息
    
    @SerializedName("cardInfo")
    val cardInfo: CardInfo?, //关联的卡片信息
    @SerializedName("deleted")
    val deleted: Boolean = false, // 是否被删除 false 没有删除  true 删除
    @SerializedName("updateTime")
    val updateTime: Long = System.currentTimeMillis() //数据更新时间
) {
    
    // Built fresh on every read, so changes to the returned list are not kept; it holds zero or
    // one entry.
    val imageList: MutableList<String>
        get() {
            val list = mutableListOf<String>()
            // A null or empty screenshot leaves the list empty.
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
    
    // True only when dataSource exactly equals "xiaobu" or "aiMemory", matched case-sensitively; a
    // null dataSource returns false.
    fun isOnlySupportOrigin(): Boolean {
        return dataSource == "xiaobu" || dataSource == "aiMemory"
    }
    
}
