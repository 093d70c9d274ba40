/*
 * Gson-mapped record of an abstract's title, intent, summary, keywords, text type, edit flags and
 * error code. Every property has a default, so the no-argument constructor works.
 */
package com.oplus.aimemory.db.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DataAbstract(
    @SerializedName("title")
    @field:Keep
    var title: String? = null,
    @SerializedName("intent")
    @field:Keep
    var intent: String? = null,
    @SerializedName("summary")
    @field:Keep
    var summary: String? = null,
    @SerializedName("keywords")
    @field:Keep
    var keywords: List<String>? = null,
    @SerializedName("edited")
    @field:Keep
    var edited: Boolean = false,
    @SerializedName("titleEdited")
    @field:Keep
    var titleEdited: Boolean = false,
    @SerializedName("textType")
    @field:Keep
    var textType: String? = null,
    @SerializedName("errorCode")
    @field:Keep
    var errorCode: Int? = 0
){
    /**
     * The string shows only title, intent, summary, keywords and edited. It leaves out
     * titleEdited, textType and errorCode.
     */
    override fun toString(): String {
        return "DataAbstract(title=$title, intent=$intent, summary=$summary, keywords=$keywords, edited=$edited)"
    }
}
