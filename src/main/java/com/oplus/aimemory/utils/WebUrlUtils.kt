/*
 * Finds URL-like substrings in text with one hand-written pattern, tests text against the same
 * pattern, and fetches a page title with Jsoup. fetchPageTitle does blocking network I/O with a
 * 5-second timeout per attempt, so it must run off the Android main thread.
 */
package com.oplus.aimemory.utils

import org.jsoup.Jsoup
import com.oplus.aimemory.debug.AiMemoryLog
import org.jsoup.nodes.Document
import java.util.regex.Pattern

object WebUrlUtils {

    // URL 正则
    private val URL_PATTERN = Pattern.compile(
        // 支持协议：http/https/www
        "((https?:(//|///|////))|www\\.)" +
                // 域名主体
                "([a-zA-Z0-9-]{1,30}\\.){1,4}" +
                // 顶级域名（包含中文域名）
                "(com|cn|top|net|wang|xin|shop|beer|art|luxe|ltd|co|cc|club|vip|fun|online|tech|store|red|pro|kim|ink|" +
                "group|work|ren|link|biz|mobi|site|org|gov.cn|name|info|tv|chat|zone|company|live|wiki|edu|edu.cn|fit|中文网|me)" +
                // 路径/查询参数（可选）
                "(/[_a-zA-Z0-9-#.]+)*((/{1,2})|(\\?(\\w+=([_a-zA-Z0-9-.#%]+)?&?)+)*)"
    )

    /** 从文本中提取所有匹配的URL
     * @param inputText 待检测的文本
     * @return 匹配的URL列表 (未校验URL有效性)
     */
    @JvmStatic
    fun extractUrls(inputText: String): List<String> {
        val urlList = ArrayList<String>()

        val matcher = URL_PATTERN.matcher(inputText)

        while (matcher.find()) {
            val group = matcher.group()
            urlList.add(group.trim()
                .replace("////", "//")
                .replace("///", "//")
            )
        }

        return urlList
    }

    /**
     * 从指定地址的网页中获取标题
     *
     * @param url 网页地址
     * @return Triple<String, String, Int>
     * - 第一个值为网页标题 (失败时为空字符串)
     * - 第二个值为实际请求的地址
     * - 第三个值为 `1` 表示成功，`2` 表示失败
     */
    @JvmStatic
    fun fetchPageTitle(url: String): Triple<String, String, Int> {
        // 显式处理 http 和 https 协议，如果url不以http://或https://开头，默认使用https
        var finalUrl = if (url.startsWith("https://") or url.startsWith("http://")) {
            url
        } else {
            "https://$url" // 默认使用https
        }

        try {
            val document: Document = Jsoup.connect(finalUrl)
                .timeout(5000)
                .get()

            val title = document.title()

            return Triple(title, finalUrl, 1)
        } catch (e: Exception) {
            AiMemoryLog.warn("WebUrlUtil", "getTitleByUrl() -> error: ${e}")
            // 所有https换成http，重新抓取
            finalUrl = finalUrl.replace("https://", "http://")
            try {
                return Jsoup.connect(finalUrl)
                    .timeout(5000)
                    .get().title()
                    .let { Triple(it, finalUrl, 1) }
            } catch (e: Exception) {
                AiMemoryLog.warn("WebUrlUtil", "getTitleByUrl() -> second time error: ${e}")
            }
            return Triple("", finalUrl, 2)
        }
    }

    @JvmStatic
    fun isUrl(url: String): Boolean {
        val urlChecker = Regex(
            // 支持协议：http/https/www
            "((https?:(//|///|////))|www\\.)" +
                    // 域名主体
                    "([a-zA-Z0-9-]{1,30}\\.){1,4}" +
                    // 顶级域名（包含中文域名）
                    "(com|cn|top|net|wang|xin|shop|beer|art|luxe|ltd|co|cc|club|vip|fun|online|tech|store|red|pro|kim|ink|" +
                    "group|work|ren|link|biz|mobi|site|org|gov.cn|name|info|tv|chat|zone|company|live|wiki|edu|edu.cn|fit|中文网|me)" +
                    // 路径/查询参数（可选）
                    "(/[_a-zA-Z0-9-#.]+)*((/{1,2})|(\\?(\\w+=([_a-zA-Z0-9-.#%]+)?&?)+)*)"
        )
        return urlChecker.containsMatchIn(url)
    }
}
