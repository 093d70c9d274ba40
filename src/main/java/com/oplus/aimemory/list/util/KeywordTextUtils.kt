/*
 * Shortens text to a display length while trying to keep the earliest matched keyword visible, and
 * colors every keyword occurrence. truncateWithKeywords picks where to cut and maps the visible
 * end back to an index in the original text. It also reports keywords cut by that end, and trims
 * the caller's span strings through adjustSpanTexts to match. highlightKeywords then takes any
 * string plus keyword pairs and adds color spans. The object keeps no state between calls.
 */
package com.oplus.aimemory.list.util

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.base.R

/**
 * 文本处理工具类
 * 用于处理带关键词的文本截断和高亮显示
 */
object KeywordTextUtils {

    /**
     * 带关键词优先显示的文本截断方法
     *
     * @param textContent 原始文本内容
     * @param keywords 关键词列表
     * @param maxLength 最大显示长度
     * @param spanTextList 需要保留的 span 文本列表（会被修改以匹配截断后的文本）
     * @return Pair<截断后的文本, 关键词及其索引列表>
     *         - String: 截断后的文本
     *         - List<Pair<Int, String>>: 关键词列表，每个元素为 (新索引, 关键词)，索引为 -1 表示关键词不在截断后的文本中
     */
    @JvmStatic
    fun truncateWithKeywords(
        textContent: String,
        keywords: List<String>,
        maxLength: Int,
        spanTextList: MutableList<String>?
    ): Pair<String, List<Pair<Int, String>>> {
        // 找出所有关键词在原文中的位置
        val allKeywordPositions = mutableListOf<Pair<Int, String>>()
        // Only the first case-insensitive occurrence of each keyword counts; keywords not found
        // are dropped, and a keyword listed twice yields two entries.
        keywords.forEach { keyword ->
            val index = textContent.indexOf(keyword, ignoreCase = true)
            if (index != -1) {
                allKeywordPositions.add(Pair(index, keyword))
            }
        }

        if (allKeywordPositions.isEmpty()) {
            // 如果没有关键词，直接截断
            val truncated = if (textContent.length > maxLength && maxLength > 0) {
                // The result is exactly maxLength long: maxLength - 3 original characters plus the
                // ellipsis.
                textContent.take(maxLength - 3) + "..."
            } else {
                textContent
            }

            // 调整 spanTextList
            adjustSpanTexts(spanTextList, textContent, -1, if (truncated.length < textContent.length) truncated.length - 3 else truncated.length, maxLength)
            return Pair(truncated, allKeywordPositions)
        }

        // 按位置排序关键词
        val sortedKeywordPositions = allKeywordPositions.sortedBy { it.first }

        // 如果第一个关键词的结束位置超出可显示长度，直接从关键词开始截断
        val firstKeywordPos = sortedKeywordPositions.first()
        val firstKeywordEnd = firstKeywordPos.first + firstKeywordPos.second.length
        var forceTruncate = false;
        // Example: for a 20-character text with maxLength 10, a 2-character keyword at 12 ends at
        // 14 > 7, so the cut starts at 12 and gives an 11-character prefixed string, which is
        // shortened again below; with the keyword at 14, the prefixed string is 9 characters, so
        // the last 7 characters of the text are shown instead.
        val truncated = if (firstKeywordEnd > maxLength - 3 &&
            textContent.length > maxLength && maxLength > 0 && firstKeywordPos.first > 0) {
            // 从第一个关键词开始
            val substring = textContent.substring(firstKeywordPos.first)
            val prefixed = "..." + substring
            // 从关键词开始的文本放得下时，改为显示原文末尾的内容
            if (prefixed.length <= maxLength) "..." + textContent.takeLast(maxLength - 3) else prefixed
        } else if(sortedKeywordPositions.size > 1 && firstKeywordPos.first > 0) {
            // 后续关键词超出可显示长度时，同样从第一个关键词开始截断
            for (i in 1 until sortedKeywordPositions.size) {
                val SKPFirst = sortedKeywordPositions[i].first;
                val SKPSecond = sortedKeywordPositions[i].second;
                // Any later keyword ending past maxLength - 3 forces the same keyword-start cut
                // even when the first keyword fits.
                if (SKPFirst + SKPSecond.length > maxLength - 3 && textContent.length > maxLength && maxLength > 0){
                    forceTruncate = true;
                    break;
                }
            }
            if (forceTruncate){
                val substring = textContent.substring(firstKeywordPos.first)
                val prefixed = "..." + substring
                if (prefixed.length <= maxLength) "..." + textContent.takeLast(maxLength - 3) else prefixed
            }else{
                textContent
            }
        }else {
            textContent
        }

        val result: String
        val finalEndIndex: Int
        val newKeywordPositions = mutableListOf<Pair<Int, String>>()
        // A keyword-start cut that is still too long is cut again here, and so is a whole text
        // longer than maxLength, such as one whose first keyword is at 0; a tail-of-text result is
        // exactly maxLength long and skips this branch.
        if (truncated.length > maxLength && maxLength > 0) {
            result = truncated.take(maxLength - 3) + "..."

            // 确定实际的结束位置
            finalEndIndex = if ((firstKeywordEnd > maxLength - 3 && firstKeywordPos.first > 0) || forceTruncate) {
                // Maps the visible end back into the original text: result holds maxLength - 6
                // original characters between two ellipses, so with the keyword at 12 and
                // maxLength 10 the end is 16.
                firstKeywordPos.first + result.length - 6
            } else {
                // Only the trailing ellipsis is subtracted here; the text was cut from its start.
                result.length - 3
            }

            // 重新计算每个关键词的位置
            sortedKeywordPositions.forEach { (oldIndex, keyword) ->
                var newIndex = -1
                // condition2 catches the first keyword when it alone is longer than maxLength;
                // condition3 catches any keyword straddling the visible end.
                val condition2 = (firstKeywordPos.second==keyword) && (firstKeywordEnd - firstKeywordPos.first > maxLength)
                val condition3 = oldIndex < finalEndIndex && ((oldIndex + keyword.length) > finalEndIndex)
                if (condition2 || condition3) {
                    // 关键词跨越截断位置，只保留结束位置之前的部分
                    val ownKeywordPos = textContent.indexOf(keyword, ignoreCase = true)
                    if (oldIndex != -1) {
                        // The new index is searched in truncated, not in result, and the stored
                        // text is only the part of the keyword before finalEndIndex.
                        newIndex = truncated.indexOf(keyword, ignoreCase = true)
                        val expandMark = textContent.substring(ownKeywordPos,finalEndIndex)
                        newKeywordPositions.add(Pair(newIndex, expandMark))
                    }else newKeywordPositions.add(Pair(newIndex, keyword))
                } else {
                    // Keywords not cut by the visible end are reported with -1, whether they are
                    // shown or not.
                    newKeywordPositions.add(Pair(newIndex, keyword))
                }
            }
        } else {
            result = truncated
            // Nothing was cut from the end, so every keyword gets -1 and the span end is the whole
            // text.
            finalEndIndex = textContent.length
            sortedKeywordPositions.forEach { (_, keyword) ->
                newKeywordPositions.add(Pair(-1, keyword))
            }
        }

        // 调整 spanTextList 以匹配截断后的文本
        adjustSpanTexts(spanTextList, textContent, firstKeywordPos.first, finalEndIndex, maxLength)

        return Pair(result, newKeywordPositions.toMutableList())
    }

    /**
     * 高亮显示文本中的关键词
     *
     * @param context Android 上下文
     * @param fullText 完整文本
     * @param keywords 关键词列表，每个元素为 (索引, 关键词)
     * @return SpannableStringBuilder 高亮后的文本
     */
    @JvmStatic
    fun highlightKeywords(
        context: Context,
        fullText: String,
        keywords: List<Pair<Int, String>>
    ): SpannableStringBuilder {
        val builder = SpannableStringBuilder(fullText)

        // 去重关键词，避免重复高亮相同的关键词
        val uniqueKeywords = HashSet<String>()
        val deduplicatedKeywords = mutableListOf<Pair<Int, String>>()
        // Deduplication is by exact string only: the first pair wins, keywords differing only in
        // case stay separate, and the pair's index is never read.
        keywords.forEach { pair ->
            if (uniqueKeywords.add(pair.second)) {
                deduplicatedKeywords.add(pair)
            }
        }

        // 为每个关键词单独处理，避免重复高亮
        deduplicatedKeywords.forEach { pair ->
            var startIndex = 0
            while (startIndex < fullText.length) {
                // Case-insensitive search from startIndex; advancing by one below also finds
                // overlapping matches.
                val index = fullText.indexOf(pair.second, startIndex, ignoreCase = true)
                if (index == -1) break

                // An empty keyword gives endIndex equal to index, so the check below skips it and
                // the loop just walks to the end.
                val endIndex = index + pair.second.length

                // 检查高亮范围，确保不会越界
                if (index >= 0 && endIndex <= fullText.length && index < endIndex) {
                    // 设置关键词的颜色为蓝色
                    val color = AppContextHolder.getContext().resources.getColor(
                        R.color.color_0066FF,
                        context.theme
                    )
                    // The color comes from the application context's resources but is themed by
                    // the passed context; SPAN_INCLUSIVE_INCLUSIVE lets text later inserted at
                    // either edge take the color too.
                    builder.setSpan(
                        ForegroundColorSpan(color),
                        index,
                        endIndex,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                }

                startIndex = index + 1
            }
        }

        return builder
    }

    /**
     * 调整 spanTextList 以匹配截断后的文本
     */
    @JvmStatic
    private fun adjustSpanTexts(
        spanTextList: MutableList<String>?,
        textContent: String,
        keywordIndex: Int,
        endRelativePosition: Int,
        maxLength: Int
    ) {
        // Each span string is located by its first case-sensitive occurrence in the original text
        // and replaced in place, so the list's size never changes; strings that are not found or
        // are empty stay as they are.
        spanTextList?.forEachIndexed { index, it ->
            val indexOf = textContent.indexOf(it)
            val endIndex = indexOf + it.length
            if (indexOf >= 0 && endIndex <= textContent.length && indexOf < endIndex) {
                // span 文本包含截断起点的关键词时，从关键词处截取
                if (keywordIndex >= 0 && indexOf <= keywordIndex && keywordIndex <= endIndex && indexOf < endRelativePosition - maxLength) {
                    spanTextList[index] = textContent.substring(keywordIndex, endIndex)
                } else if (indexOf <= endRelativePosition && endRelativePosition <= endIndex) {
                    spanTextList[index] = textContent.substring(indexOf, endRelativePosition)
                }
            }
        }
    }
}
