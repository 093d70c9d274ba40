/*
 * Collects query parameters and appends them to a base URL, sorted by key and URL-encoded as
 * UTF-8. addParam drops null or empty keys, while addParams takes every map entry. build sorts the
 * list in place, joins it with "&" and hands the result to appendParams. Parameters stay in the
 * list after build, so a later build includes them again.
 */
package com.calvatro

import android.util.Pair
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Collections

/**
 * URL 构造器
 */
class UrlBuilder(mUrl: String) {

    private val params: MutableList<Pair<String, String>> = ArrayList()
    private val baseUrl: String

    fun addParam(key: String?, value: String): UrlBuilder {
        if (key != null && key.isNotEmpty()) {
            params.add(android.util.Pair(key, value))
        }
        return this
    }

    fun addParams(map: Map<String, String>?): UrlBuilder {
        if (map != null && map.isNotEmpty()) {
            for (key in map.keys) {
                params.add(android.util.Pair(key, map[key]))
            }
        }
        return this
    }

    @Throws(IllegalArgumentException::class)
    fun build(): String {
        // With no parameters, the base URL comes back unchanged, without a "?".
        if (params.isEmpty()) {
            return baseUrl
        }
        // Keys are ordered by String.compareTo, which is case-sensitive. Collections.sort is
        // stable, so duplicate keys keep the order they were added in.
        Collections.sort(params, PARAM_COMPARATOR)
        val stringBuilder = StringBuilder()
        try {
            for (pair in params) {
                if (stringBuilder.length > 0) {
                    stringBuilder.append("&")
                }
                // A null or empty value produces "key=" with nothing after it.
                if (pair.second == null || pair.second!!.isEmpty()) {
                    stringBuilder.append(pair.first).append("=")
                    continue
                }
                // Form encoding turns a space into "+". For example, b="x y" and a="1" give
                // "a=1&b=x+y".
                stringBuilder.append(pair.first).append("=")
                    .append(URLEncoder.encode(pair.second, "UTF-8"))
            }
        } catch (e: UnsupportedEncodingException) {
            throw IllegalArgumentException(e.message)
        }
        return appendParams(baseUrl, stringBuilder.toString())
    }

    private object ParamKeyComparator : Comparator<Pair<String, String>?> {
        override fun compare(pair: Pair<String, String>?, pair1: Pair<String, String>?): Int {
            var len1 = 0
            var len2 = 0
            if (pair!!.first != null) {
                len1 = pair.first!!.length
            }
            if (pair1!!.first != null) {
                len2 = pair1.first!!.length
            }
            // Only the keys decide the order.
            return pair.first!!.compareTo(pair1.first!!)
        }
    }

    companion object {
        private val PARAM_COMPARATOR: ParamKeyComparator

        /**
         * 根据已有参数生成新的URL
         * @param params 参数
         */
        private fun appendParams(url: String, params: String): String {
            // For example, "h/p" gives "h/p?a=1", "h/p?x=2" gives "h/p?x=2&a=1", and a URL ending
            // in "?" gets "&" added: "h?&a=1".
            return if (url.contains("?")) {
                // 追加到后面
                if (url.endsWith("&")) url + params else "$url&$params"
            } else {
                // 添加到后面
                "$url?$params"
            }
        }

        fun of(url: String): UrlBuilder {
            return UrlBuilder(url)
        }

        init {
            PARAM_COMPARATOR = ParamKeyComparator
        }
    }

    init {
        baseUrl = mUrl
    }
}
