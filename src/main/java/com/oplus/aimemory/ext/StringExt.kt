package com.oplus.aimemory.ext

/**
 * 将调用对象与参数中的非空（包括null对象）字符串组合为新列表
 *
 * @receiver 字符串，可以为 null 值
 * @param strings 变长字符串列表，要求非空（不含null，但可为空字符串）
 * @return 将[strings]与调用对象拼接成的列表
 */
fun String?.nonEmptyWith(vararg strings: String): List<String> =
    strings.filter(String::isNotEmpty).run {
        // Only a null receiver is dropped. An empty receiver is still appended last, so
        // "".nonEmptyWith("a", "") gives [a, ""].
        if (this@nonEmptyWith == null) this else plus(this@nonEmptyWith)
    }

/**
 * 检查当前 String 是否符合 “协议头://…” 的 URL 格式
 *
 * 规则：
 *  - 字符串必须以 [a-zA-Z][a-zA-Z0-9+.-]* 开头（符合 RFC 3986 的 scheme 语法）
 *  - 后面必须紧跟 “://” 字样
 *
 * @return `true` - 匹配成功，`false` - 匹配失败
 */
fun String.isUrlWithScheme(): Boolean {
    val regex = Regex("""^[a-zA-Z][a-zA-Z0-9+.-]*://.*$""")
    return regex.containsMatchIn(this)
}

/**
 * 判断当前String是否为 Intent URI
 *
 */
fun String.isIntentUrl(): Boolean = this.startsWith("intent://")


/**
 * 检查当前 String 是否符合 “URL / 域名” 的格式
 *
 * 规则：
 *  - 标准 URL: 以以 “http://” 或 “https://” 开头
 *  - 常见域名: “example.com”、“sub.example.co.uk” 等
 *
 * @return `true` - 匹配成功，`false` - 匹配失败
 */
fun String.isWebUrlOrDomain(): Boolean {
    return startsWith("http://") || startsWith("https://") ||
        Regex("""^[a-zA-Z0-9.-]+\.[a-zA-Z]{2,}$""").containsMatchIn(this)
}

/**
 * 将 String? 的中间部分用 “*” 替换，仅保留首尾各一个字符。
 *
 * 使用示例：
 *   "abcdef".maskMiddle()  → "a****f"
 *   "hello".maskMiddle()   → "h***o"
 *   null.maskMiddle()      → ""
 *
 * Kotlin 语法：
 *   - takeLast(index)：保留字符串尾部的 index 个字符
 *   - take(index)：保留字符串头部的 index 个字符
 */
fun String?.maskMiddle(): String {
    if (this == null || this.isEmpty()) return ""
    val value: String = this.trim()   // 去掉首尾空格
    // Length is checked after trimming, so "  ab " gives "ab" and blank input gives "".
    if (value.length <= 2) return value

    return value.take(1) +
        "*".repeat(value.length - 2) +
        value.takeLast(1)
}

/**
 * 将 String? 中所有非第一个字符用 "*" 替换，只保留首个字符。
 *
 * 使用示例：
 *   "hello".maskAllButFirst()  → "h****"
 *   "Kotlin".maskAllButFirst() → "K*****"
 *   "a".maskAllButFirst()      → "a"
 *   null.maskAllButFirst()     → ""
 *
 * Kotlin 语法要点：
 *   - take(n)：保留字符串开头的 n 个字符
 *   - repeat(times)：重复扩展字符串 times 次
 */
fun String?.maskAllButFirst(): String {
    if (this == null || this.isEmpty()) return ""
    val value = this.trim()
    // 仅含空白的字符串去掉首尾空格后为空
    if (value.isEmpty()) return ""
    val firstChar = value.take(1)
    return firstChar + "*".repeat(value.length - 1)
}

/**
 * 将String 转换为Int, 如果转换失败，则返回一个默认值
 *
 * 使用示例：
 *   "123".toIntOrDefault()    → 123
 *   "abc".toIntOrDefault()    → -1
 *   "123".toIntOrDefault(0)   → 123
 *   "abc".toIntOrDefault(0)   → 0
 */
fun String.toIntOrDefault(defaultVal: Int = -1): Int {
    // Empty text, non-numeric text and values beyond Int range such as "2147483648" all give
    // defaultVal.
    return this.toIntOrNull() ?: defaultVal
}
