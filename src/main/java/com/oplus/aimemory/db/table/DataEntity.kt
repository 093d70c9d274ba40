/*
 * Holds one activity record tied to a memory by memoryId: a time range, a place and its lookup
 * state, text, a highlighted step range and an edited flag. The mutable text, index and edited
 * values sit in private backing fields under their JSON names. Public properties expose them, so
 * Gson reads and writes the fields while callers use the properties.
 */
package com.oplus.aimemory.db.table

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 活动记录表：该表存放用户的活动记录信息
 * */
@Keep
data class DataEntity(
    //数据id
    @SerializedName("id")
    val id: Long=0L,
    //关联记忆id
    @SerializedName("memoryId")
    val memoryId: String="memory_id",
    //数据类型
    @SerializedName("type")
    val type: String,
    //数据对应的时间
    @SerializedName("timeStamp")
    val timeStamp: Long=-1L,
    //数据对应结束时间
    @SerializedName("timeStampEnd")
    val timeStampEnd: Long?=-1L,
    //数据对应的地点
    @SerializedName("poi")
    var poi:String?=null,
    //数据对应的地点解析状态
    @SerializedName("poiQueryState")
    var poiQueryState:Int=0,
    //数据对应的文本
    @SerializedName("content")
    private var _content: String? = null,
    //要显示的步骤索引（高亮）开始
    @SerializedName("indexStart")
    private var _indexStart: Int? = null,
    //要显示的步骤索引（高亮）结束
    @SerializedName("indexEnd")
    private var _indexEnd: Int? = null,
    //是否被用户编辑过
    @SerializedName("edited")
    private var _edited: Boolean = false
){
    /**
     * The setter compares with equals before it writes. An equal value, including null over null,
     * leaves the field as it is, so the result matches a plain assignment.
     */
    var content:String?
        get()=_content
        set(value) {
            if(value!=_content){
                _content=value
            }
        }
    /**
     * indexStart and indexEnd are nullable, so null means no highlight range is set.
     */
    var indexStart:Int?
        get()=_indexStart
        set(value) {
            if(value!=_indexStart){
                _indexStart=value
            }
        }
    var indexEnd:Int?
        get()=_indexEnd
        set(value) {
            if(value!=_indexEnd){
                _indexEnd=value
            }
        }
    var edited:Boolean
        get()=_edited
        set(value) {
            if(value!=_edited){
                _edited=value
            }
        }
}
