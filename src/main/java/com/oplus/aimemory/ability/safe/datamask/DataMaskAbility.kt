/*
 * Swaps sensitive substrings found by the recognizer SDK for numbered placeholders like
 * <i>type_n</i>, and later puts the originals back. The originals are kept in a map for each
 * queryId. maskData recognizes matches, drops those that overlap excluded strings, cuts JSON
 * matches down to a bare value and then substitutes placeholders. unmask reverses this with the
 * same queryId's map. maskExcludingStrings hides excluded strings behind markers before masking
 * and restores them afterwards. The maps live in a shared singleton until clearRequest removes
 * them.
 */
package com.oplus.aimemory.ability.safe.datamask

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.omes.pcc.ssdk.core.IRecognizedManager
import com.oplus.omes.pcc.ssdk.core.RecognizedBuilder
import com.oplus.omes.pcc.ssdk.entity.MatchedText
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass
import kotlin.reflect.full.findAnnotation
import kotlin.reflect.full.memberProperties

class DataMaskAbility(context: Context?) {

    companion object {

        private const val TAG = "DataMaskManager"

        @Volatile
        private var instance: DataMaskAbility? = null

        /**
         * Uses double-checked locking, so the context is used only by the call that builds the
         * instance and later calls ignore it.
         */
        fun getOrCreate(context: Context? = null): DataMaskAbility {
            return instance ?: synchronized(this) {
                instance ?: DataMaskAbility(context).also { instance = it }
            }
        }
    }

    enum class InputType {
        TYPE_JSON,
        TYPE_STRING
    }

    // 保存 key → 原始值映射
    private val maskMaps = ConcurrentHashMap<String, HashMap<Int, String>>()
    //敏感信息识别sdk
    private val recognizer: IRecognizedManager = RecognizedBuilder.build(context ?: AppContextHolder.context)

    /**
     * Classes treated as leaf values, so collectJsonKeys does not reflect into their properties.
     */
    private val simpleTypes: Array<Class<*>> = arrayOf(
        String::class.java,
        Int::class.java,
        Long::class.java,
        Double::class.java,
        Float::class.java,
        Boolean::class.java,
        Char::class.java,
        Byte::class.java,
        Short::class.java
    )

    /**
     * Turns every JSON punctuation token into ':' and keeps the longest piece, with ties going to
     * the first. For example "id":"123456789" becomes :id:::123456789: and then 123456789.
     */
    private fun simplifyText(text: MatchedText) {
        val chars = arrayOf(":", "{", "}", "[", "]", "\\\"", ",", "\"")
        var newText = text.text
        for (char in chars) {
            if (newText.contains(char)) {
                newText = newText.replace(char, ":")
                AiMemoryLog.info(TAG, "newText = $newText")
            }
        }
        val splitText = newText.split(":")
        val finallyText = splitText.maxByOrNull { it.length }
        text.text = finallyText ?: ""
    }

    /**
     * 收集jsonClass包里面的所有key
     */
    private fun collectJsonKeys(jsonClass: Class<*>): Set<String> {
        // Each property adds its SerializedName value or its own name. The method then recurses
        // into custom class types, generic arguments (List<Item> adds Item's keys) and array
        // component types.
        val keys = mutableSetOf<String>()
        val kClass = jsonClass.kotlin

        kClass.memberProperties.forEach { prop ->
            // 获取属性的实际 key：优先使用注解中的名称，没有才使用属性名
            val key = prop.findAnnotation<SerializedName>()?.value ?: prop.name
            keys.add(key)

            // 获取属性类型
            val returnType = prop.returnType
            val classifier = returnType.classifier
            val typeArgs = returnType.arguments
            // 如果是复杂类型（非基础类型），递归收集其 key
            if (classifier is KClass<*>) {
                val propJavaClass = classifier.java
                // 基础类型不处理
                if (!propJavaClass.isPrimitive && !propJavaClass.isEnum && !propJavaClass.isInterface && !simpleTypes.contains(
                        propJavaClass
                    )
                ) {
                    // 这是一个自定义类型，递归收集
                    keys.addAll(collectJsonKeys(propJavaClass))
                }

                // 泛型
                if (typeArgs.isNotEmpty()) { // 确保有泛型参数
                    typeArgs.forEach {
                        val typeMessage = it.type?.classifier
                        if (typeMessage is KClass<*>) {
                            keys.addAll(collectJsonKeys(typeMessage.java))
                        }
                    }
                }
                // 数组类型
                if (propJavaClass.isArray) {
                    val componentType = propJavaClass.componentType
                    if (!componentType.isPrimitive && !componentType.isEnum && !componentType.isInterface && !simpleTypes.contains(
                            componentType
                        )
                    ) {
                        keys.addAll(collectJsonKeys(componentType))
                    }
                }
            }
        }
        return keys
    }

    /**
     * For example senType PHONE and idx 0 give <i>PHONE_0</i>, which is the shape the regex in
     * unmask matches.
     */
    private fun formatPlaceholder(senType: String, idx: Int) = "<i>${senType}_${idx}</i>"

    /**
     * Checks overlap in both directions, so an exclusion "name" drops a match "username" and an
     * exclusion "username" drops a match "name".
     */
    private fun matchesExclusion(s: String, text: MatchedText): Boolean {
        return text.text.contains(s) || s.contains(text.text)
    }

    /**
     * 敏感信息替换
     */
    fun maskData(
        queryId: String,
        input: String,
        excludeMatchList: List<String>?=null,
        inputType: InputType = InputType.TYPE_JSON,
        jsonClass: Class<*>? = null
    ): String {
        var text = input
        try {
            // Literal backslash-n sequences are removed only for recognition. Replacement still
            // runs on the original input, so a match only masks text that also appears there
            // unchanged.
            val recognizeString = input.replace("\\n", "")
            val matchTexts = recognizer.recognize(recognizeString)
            AiMemoryLog.info(TAG, "matchTexts size:${matchTexts.size}")
            //敏感信息为空的快速检查
            if (matchTexts.isEmpty()) {
                return input
            }
            // The map outlives this call, so a value seen in an earlier call with the same queryId
            // keeps its index.
            val map = maskMaps.computeIfAbsent(queryId) { HashMap() }

            var finalExcludeMatchList = excludeMatchList
            if (InputType.TYPE_JSON == inputType) {
                // JSON keys are reflected only when the caller gives no exclusions, so field names
                // are not masked as sensitive text.
                if (excludeMatchList.isNullOrEmpty() && jsonClass != null) {
                    finalExcludeMatchList = collectJsonKeys(jsonClass).toList()
                    AiMemoryLog.debug(TAG, "finalExcludeMatchList:$finalExcludeMatchList")
                }
            }
            //去掉与排除词相关的匹配
            finalExcludeMatchList?.distinct()?.forEach { exclude ->
                matchTexts.removeIf {
                    matchesExclusion(exclude, it)
                }
            }

            //对于json中的敏感信息切割出其中值
            if (InputType.TYPE_JSON == inputType) {
                matchTexts.forEach {
                    simplifyText(it)
                }
            }


            matchTexts.forEach { matchText ->
                // 找是否已保存过这个值
                val key = map.entries.find { it.value == matchText.text }?.key ?: map.size
                if (key !in map) map[key] = matchText.text
                AiMemoryLog.info(TAG, "after filter, match size=${map.size}")
                // Replaces every occurrence of the value, not only the recognized position.
                text = text.replace(matchText.text, formatPlaceholder(matchText.senType, key))
            }
        } catch (e: Exception) {
            // On failure the text is returned with whatever replacements were made before the
            // exception.
            AiMemoryLog.errorWithThrowable(TAG,"doDataMask error:", e)
        }
        return text
    }

    private fun unmaskMatch(queryId: String, matchResult: MatchResult): CharSequence {
        // Group 1 holds the digits. When the digits don't parse as an Int, or the queryId or index
        // is unknown, the lookup is null and the placeholder stays unchanged.
        val key = matchResult.groupValues[1]
        val origin = matchResult.value
        val order = key.toIntOrNull()
        AiMemoryLog.verbose(TAG, "found key $key, unmask $origin -> ${maskMaps[queryId]?.get(order)}")
        // 从queryId对应的Map里面找
        return maskMaps[queryId]?.get(order) ?: matchResult.value
    }

    /**
     * 敏感信息恢复
     */
    fun unmask(queryId: String, input: String): String {
        if (queryId.isEmpty()) {
            AiMemoryLog.warn(TAG, "queryId is empty")
            return input
        }
        // The lazy .*? runs from "<i>" to the first "_digits</i>". The type part is ignored, so
        // only the index picks the original.
        return input.replace(Regex("<i>.*?_(\\d+)</i>")) {
            unmaskMatch(queryId, it)
        }
    }

    /**
     * 脱敏加排除词
     */
    fun maskExcludingStrings(
        queryId: String,
        input: String,
        excludeStringList: List<String>,
        inputType: InputType = InputType.TYPE_JSON
    ): String {
        val needFilterString = input
        var replaceString = input

        // 存储替换映射
        val replaceMap = mutableMapOf<String, String>()

        // 替换掉不参与脱敏的字符串（例如json的key），防止过滤敏感信息
        excludeStringList.distinct().forEachIndexed { index, exclude ->
            if (exclude.isNotEmpty() && needFilterString.contains(exclude)) {
                // Markers use the index from the distinct list, so skipped strings leave gaps, for
                // example ]]]0[[[ and ]]]2[[[.
                val placeholder = "]]]${index}[[["
                replaceString = replaceString.replace(exclude, placeholder)
                replaceMap[placeholder] = exclude
            }
        }
        AiMemoryLog.debug(TAG, "replaceMap = ${replaceMap.size}")

        // 对替换过的字符串进行脱敏
        val filterResult = maskData(queryId, replaceString, replaceMap.values.toList(), inputType)

        // 最后再替换回来
        var result = filterResult
        // Markers are restored in insertion order, after the placeholders have been written.
        replaceMap.forEach { (placeholder, original) ->
            result = result.replace(placeholder, original)
        }

        return result
    }

    /**
     * Drops every stored original for the query, after which unmask leaves its placeholders
     * unchanged.
     */
    fun clearRequest(queryId: String) {
        maskMaps.remove(queryId)
    }

    /**
     * Returns 0 when the query has no map or an empty one.
     */
    fun getMaxValueLength(requestId: String) = maskMaps[requestId]?.values?.maxOfOrNull { it.length } ?: 0

    /**
     * Treats an unknown queryId as empty.
     */
    fun isRequestEmpty(requestId: String) = maskMaps[requestId]?.isEmpty() ?: true

}
