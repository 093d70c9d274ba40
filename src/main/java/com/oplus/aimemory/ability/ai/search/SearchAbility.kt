/*
 * Stores memory records in a local app-search session and queries them through the DMP search SDK,
 * turning result cursor rows into SearchData. The object's init block runs initDmp and then
 * initSearchDatabase, in that order, because isDmpAvailable reads the dmpInitResult that initDmp
 * writes. The database step opens appSearchSession, reads the stored schema version and, on a
 * mismatch, re-sets the schema and raises the full-sync flag. performStandardSearch builds
 * substring, term and vector recall strategies, adds sorters and highlighters, and runs the
 * request on searchProxyV5; performAiSearch uses the proxy's AI-ask call instead. Both searches
 * read rows through buildSearchData, while addSearchDataList and deleteMemories write through
 * appSearchSession and only log when it is null.
 */
package com.oplus.aimemory.ability.ai.search

import android.annotation.SuppressLint
import android.database.Cursor
import androidx.appsearch.exceptions.AppSearchException
import com.google.gson.GsonBuilder
import com.calvatro.AppSearchSession
import com.calvatro.PutDocumentsRequest
import com.calvatro.RemoveByIdRequest
import com.calvatro.SearchSessionFactory
import com.calvatro.SetSchemaRequest
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.debug.DebugSwitches
import com.oplus.aimemory.ext.LenientTypeAdapterFactory
import com.oplus.aimemory.ext.fromJson
import com.oplus.aimemory.info.AppInfoUtils
import com.oplus.aimemory.storage.SpHelper
import com.oplus.aimemory.utils.FileUtils
import com.oplus.dmp.sdk.InitConfig
import com.oplus.dmp.sdk.SearchManager
import com.oplus.dmp.sdk.analyzer.IAnalyzer
import com.oplus.dmp.sdk.analyzer.local.dict.entity.LocalAnalyzerConfigure
import com.oplus.dmp.sdk.client.SearchClient
import com.oplus.dmp.sdk.common.dict.DictConfig
import com.oplus.dmp.sdk.common.utils.ByteUtils
import com.oplus.dmp.sdk.search.bean.BasicScoreSorter
import com.oplus.dmp.sdk.search.bean.CommonBriefSorter
import com.oplus.dmp.sdk.search.bean.DefaultRecallStrategy
import com.oplus.dmp.sdk.search.bean.RecallStrategy
import com.oplus.dmp.sdk.search.bean.RecallStrategyScoreSorter
import com.oplus.dmp.sdk.search.bean.RecallTypeGroupSorter
import com.oplus.dmp.sdk.search.bean.RecallTypeSorter
import com.oplus.dmp.sdk.search.bean.SearchExpr
import com.oplus.dmp.sdk.search.bean.SearchTerm
import com.oplus.dmp.sdk.search.bean.SortOrder
import com.oplus.dmp.sdk.search.bean.Sorter
import com.oplus.dmp.sdk.search.bean.SubstringMatchRecallStrategy
import com.oplus.dmp.sdk.search.bean.SubstringMatchRecallStrategyParam
import com.oplus.dmp.sdk.search.bean.VectorRecallStrategy
import com.oplus.dmp.sdk.search.bean.VectorRecallStrategyParam
import com.oplus.dmp.sdk.search.bean.v2.CommonHighlighter
import com.oplus.dmp.sdk.search.engine.CustomCursor
import com.oplus.dmp.sdk.search.engine.MixSearchRequest
import com.oplus.dmp.sdk.search.engine.SearchProxyV5
import com.oplus.dmp.sdk.search.engine.StandardSearchRequest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Memory search backed by the DMP search SDK and the local search session.
 */
object SearchAbility {
    /**
     * Passed to InitConfig by initDmp, together with the local analyzer configuration from
     * buildLocalAnalyzerConfig.
     */
    private val initCodes: IntArray = intArrayOf(
        5,
    )
    /**
     * Stays null until initDmp has run. initDmp sets first to true on both of its paths, and
     * second holds the SDK init outcome, which is false whenever init threw. isDmpAvailable acts
     * only on second; a null pair skips that check.
     */
    private var dmpInitResult: Pair<Boolean, Boolean>? = null

    /**
     * Created on first access from the client registered under "donate_AIMemory". performAiSearch
     * uses its indexFullName and falls back to an empty index name when the client is null.
     */
    private val searchClient: SearchClient? by lazy { createDonateSearchClient() }
    /**
     * Assigned only by createSearchSession. It remains null when DMP is unavailable or session
     * creation fails. In that case the schema, add and delete methods log a message and do
     * nothing.
     */
    private var appSearchSession: AppSearchSession? = null
    /**
     * Kotlin lazy also caches a null result. If the first access finds no client, or a proxy that
     * is not a SearchProxyV5, the proxy stays null for the life of the process. Both searches then
     * return empty lists, and isDmpAvailable reports false. If the initializer throws, nothing is
     * cached and the next access tries again.
     */
    private val searchProxyV5: SearchProxyV5? by lazy { createSearchProxy() }
    /**
     * Fetched from the SDK on first use, which is the first term-recall build in
     * buildDefaultRecallStrategies.
     */
    private val analyzer: IAnalyzer by lazy { createAnalyzer() }

    /**
     * Compared with the version read back from the session on every start. Raising this value
     * makes the next initSearchDatabase re-set the schema and mark a full sync as in progress.
     */
    private const val DOCUMENT_CONFIGURATION_VERSION = 203

    /**
     * Runs on first access to the object. initDmp must come first, because initSearchDatabase
     * decides through isDmpAvailable, which depends on dmpInitResult.
     */
    init {
        initDmp()
        initSearchDatabase()
    }

    /**
     * @brief Get vector recall info (score and field name)
     *
     * @param [extends] The custom cursor extend on searched data
     * @return The vector recall info (field name and score) data
     */
    private fun parseVectorRecallData(extends: String): List<VectorRecallData>? {
        // Cleans the extend text from CustomCursor into a JSON array before parsing. The first
        // quote after an opening bracket and the last before a closing bracket are dropped, and
        // every backslash is removed. For example, ["{\"a\":1}"] becomes [{"a":1}]. Any exception
        // during cleaning or parsing is logged and yields null. For the caller, null means no
        // vector recall details.
        try {
            AiMemoryLog.debug("SearchAbility", "getVectorRecallInfos extends: $extends")

            // 步骤1：清理不合法的 JSON 字符串内容
            val cleanedExtends = extends
                .replace("[\"", "[")
                .replace("\"]", "]")
                .replace("\\","")

            AiMemoryLog.debug("SearchAbility", "getVectorRecallInfos cleanedExtends:$cleanedExtends")

            // 步骤2：使用 Gson 解析 List<...> 类型的结构化数据
            val gson = GsonBuilder().registerTypeAdapterFactory(LenientTypeAdapterFactory()).create()
            val recordList = cleanedExtends.fromJson<List<VectorRecallData>>(gson)

            return recordList
        } catch (e: Exception) {
            AiMemoryLog.error("SearchAbility", "getVectorRecallInfos error: ${e.message}")
            return null
        }
    }

    /**
     * @brief Get normal vector recall strategy
     *
     * @param [query] The query condition string for vector recall
     * @param [fieldNameList] The field name list to define in vector recall
     * @param [vectorRecallTopK] A topK value of vector recall
     * @param [vectorRecallThreshold] A threshold value of vector recall
     * @return The normal vector recall strategy
     */
    private fun buildVectorRecallStrategies(
        query: String,
        fieldNameList: List<String>,
        vectorRecallTopK: Int,
        vectorRecallThreshold: Float,
    ): List<VectorRecallStrategy> {
        // Always returns a one-element list. The single strategy covers every given field and
        // carries the given topK and threshold. The query text is used only in the log message and
        // is not part of the strategy parameters.
        val vectorRecallStrategies = ArrayList<VectorRecallStrategy>()

        // The message is passed as a lambda, so verboseLazy decides whether the string is built at
        // all.
        AiMemoryLog.verboseLazy("SearchAbility") {
            vectorRecallLogMessage(query, fieldNameList)
        }
        val vectorRecallParam = VectorRecallStrategyParam(fieldNameList, vectorRecallTopK, vectorRecallThreshold)
        val vectorRecallStrategy = VectorRecallStrategy(vectorRecallParam)
        vectorRecallStrategies.add(vectorRecallStrategy)

        return vectorRecallStrategies
    }

    /**
     * Logs the number of fields rather than their names.
     */
    private fun vectorRecallLogMessage(query: String, fieldNameList: List<String>): String =
        "getVectorRecallStrategyList query:$query fieldNameList:${fieldNameList.size}"

    /**
     * @brief Get synonyms and stop words dictionary configuration
     */
    private fun buildLocalAnalyzerConfig(): LocalAnalyzerConfigure {
        // The synonym dictionary is read from the assets folder as a plain-text key/value string
        // dictionary, with caching off and no MD5 value supplied.
        val synonymDictConfig = DictConfig.Builder()
            .setDictName("memory_dmp_dict")
            .setDictFileName("memory_dmp_synonym_dictionary.txt")
            .setDictType(DictConfig.DictType.PLAINTEXT_KV)
            .setElemType(DictConfig.ElemType.STRING)
            .setDictFileFolderPath("memory_dmp_search")
            .setCache(false)
            .setMd5(null)
            .setFileLocationType(DictConfig.FileLocationType.ASSETS)
            .build()
        // Stop-word filtering is off at the analyzer level. buildDefaultRecallStrategies drops
        // terms marked isStopword itself.
        val localAnalyzerConfig = LocalAnalyzerConfigure.Builder()
            .setSynonymDictConfig(synonymDictConfig)
            .setFilterStopWord(false)
            .setCutAll(false)
            .setAsTermDictUseNerDict(true)
            .build()
        return localAnalyzerConfig
    }

    /**
     * @brief Search memory with the default recall fields
     *
     * @param [query] The query condition string for search
     * @param [vectorSearch] The search logic include vector search or not
     * @return The search data list of the matched memories
     */
    private fun searchWithDefaultFields(query: String, vectorSearch: Boolean): List<SearchData> {
        // Term (BM25) recall runs over these 15 fields, including the pinyin variants of title,
        // summary and labels.
        val defaultRecallIndex = listOf(
            "title", "title_pinyin", "summary", "summary_pinyin", "keywords", "intent",
            "appName", "dataCategory", "sceneType", "labels", "labels_pinyin",
            "notes", "entitiesContents", "schedulesTimes", "schedulesContents",
        )
        // Substring recall covers only these three fields. Their title and summary entries, plus
        // the term strategy for labels, form the priority groups in performStandardSearch.
        val subRecallIndex = listOf("title", "summary", "labels")
        // A null vector query or index makes performStandardSearch skip the vector strategy, so
        // vectorSearch = false yields substring and term recall only.
        val vectorRecallQuery = if (vectorSearch) query else null
        val vectorRecallIndex = if (vectorSearch) listOf("titleSummary", "dataText", "attachmentsTexts") else null
        // These column names are requested from the engine. buildSearchData also reads packageName
        // and highlight, which are not listed here. A column missing from the cursor is read as an
        // empty string.
        val resultIndex = listOf(
            "memoryId", "titleSummary", "title", "summary", "keywords", "intent", "dataText", "appName",
            "screenshot", "deeplink", "dataCategory", "sceneType", "labels", "extraData", "subSceneData",
            "createdTime", "updateTime", "recycleTime", "notes", "attachmentsPaths", "attachmentsTexts",
            "entitiesPois", "entitiesContents", "schedulesTimes", "schedulesContents",
        )

        // Page size, vector topK and threshold are not set here, so the request uses
        // SearchRequest's own values for them.
        val searchDataList = performStandardSearch(
            SearchRequest(
                originQuery = query,
                defaultRecallQuery = query,
                defaultRecallIndex = defaultRecallIndex,
                subRecallQuery = query,
                subRecallIndex = subRecallIndex,
                vectorRecallQuery = vectorRecallQuery,
                vectorRecallIndex = vectorRecallIndex,
                resultIndex = resultIndex,
            ),
        )

        return searchDataList
    }

    /**
     * @brief Save search result (Note: It is used to analyze search results, only generate CSV file when the internal switch is enabled)
     *
     * @param [query] The query condition string for search
     * @param [cursor] The search result cursor
     */
    @SuppressLint("Range")
    private fun saveSearchResultCsv(query: String?, cursor: Cursor?) {
        // Does nothing unless a cursor exists and DebugSwitches.chatEnabled is on, so normal runs
        // write no files.
        if (cursor != null) {
            if (DebugSwitches.chatEnabled) {
                AiMemoryLog.debug("SearchAbility", "saveSearchedResult")
                try {
                    val sdf = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
                    val currentTimeStamp = sdf.format(Date())
                    // The raw query is put into the file name as is. A null query becomes the text
                    // "null" through string concatenation. Because the file is appended to, two
                    // calls in the same second with the same query write into one file.
                    val fileName = currentTimeStamp + "_" + query + "_searched.csv"
                    cursor.moveToFirst()
                    val allColumnNames = cursor.columnNames
                    val columnNames = mutableListOf<String>()

                    // 遍历所有列，只将可以用 `getString` 获取的列放入列表
                    for (columnName in allColumnNames) {
                        try {
                            cursor.getString(cursor.getColumnIndex(columnName))
                            columnNames.add(columnName)
                        } catch (e: Exception) {
                            // 如果获取失败，跳过这一列，并记录警告
                            AiMemoryLog.warn("SearchAbility", "Error in getString: $columnName")
                        }
                    }

                    val stringBuilder = StringBuilder()
                    stringBuilder.append(columnNames.joinToString(","))  // 只包含可以获取到的列
                    stringBuilder.append("\n")

                    // Rewinds before writing rows. When this method returns, the cursor stands
                    // after its last row, so callers must move to the first row again before
                    // reading.
                    cursor.moveToFirst()
                    do {
                        for (columnName in columnNames) {
                            val columnValue = cursor.getString(cursor.getColumnIndex(columnName))
                            // Commas and line breaks are stripped from values so each record stays
                            // on one CSV line. Every value, including the last, is followed by a
                            // comma. A null cell throws on replace, and the outer catch then drops
                            // the whole file.
                            stringBuilder.append(columnValue.replace(",", "").replace("\n", "")).append(",")
                        }
                        stringBuilder.append("\n")
                    } while (cursor.moveToNext())
                    FileUtils.appendToCacheFile(AppContextHolder.context, fileName, stringBuilder.toString())
                } catch (e: Exception) {
                    AiMemoryLog.error("SearchAbility", "Error in saveSearchedResult: $e")
                }
            }
        }
    }

    private fun createDonateSearchClient(): SearchClient? {
        // The result is nullable. Callers treat null as no client.
        return SearchManager.getInstance().getClient("donate_AIMemory")
    }

    private fun createSearchProxy(): SearchProxyV5? {
        // let runs even when the safe call produced null. The when maps both null and any proxy
        // that is not a SearchProxyV5 to null.
        return SearchManager.getInstance().getClient("donate_AIMemory")?.searchProxy.let {
            when {
                it is SearchProxyV5 -> it
                else -> null
            }
        }
    }

    /**
     * @brief Set document configuration version
     *
     */
    private fun setSchemaVersion(): Int? {
        // Registers the Memory document class with DOCUMENT_CONFIGURATION_VERSION and force
        // override set. It blocks on the future and returns the requested version. It returns null
        // when there is no session or when anything throws.
        try {
            appSearchSession?.let {
                // Set schema with the new version, this will create the Memory type
                val setSchemaRequest = SetSchemaRequest.Builder()
                    .addDocumentClasses(Memory::class.java)  // 确保这里的 Memory 类已经被标注为支持 AppSearch
                    .setVersion(DOCUMENT_CONFIGURATION_VERSION) // 设置新的 Schema 版本
                    .setForceOverride(true)  // 强制覆盖 Schema
                    .build()
                // get() blocks the calling thread until the schema call completes.
                val response = it.setSchema(setSchemaRequest).get()

                // Migration failures are only logged; they do not change the return value.
                val resultMap = response.migrationFailures
                AiMemoryLog.debug(
                    "SearchAbility",
                    "setSchema version: ${setSchemaRequest.version}, resultMap：$resultMap",
                )
                return setSchemaRequest.version
            } ?: run {
                AiMemoryLog.info("SearchAbility", "setSchema please createDatabase session first!")
            }
        } catch (e: Exception) {
            AiMemoryLog.warn("SearchAbility", "setSchema Exception: ${e.message}")
        }
        return null
    }

    private fun createAnalyzer(): IAnalyzer {
        return SearchManager.getInstance().analyzer
    }

    private fun createSearchSession() {
        // Opens the "donate" database session synchronously. On failure the exception is logged
        // and appSearchSession stays null, which turns every later write into a logged no-op.
        val dbName = "donate"
        if (dbName.isNotEmpty()) {
            try {
                val config = SearchSessionFactory.Builder.Config(AppContextHolder.context, dbName).build()
                // Blocks on the asynchronous factory until the session is ready.
                val future = SearchSessionFactory.createSearchSessionAsync(config)
                appSearchSession = future.get()
                AiMemoryLog.debug("SearchAbility", "createDatabase session success!")
            } catch (e: Exception) {
                AiMemoryLog.warn("SearchAbility", "createDatabase Exception: ${e.message}")
            }
        } else {
            AiMemoryLog.warn("SearchAbility", "createDatabase database name must not be null!")
        }
    }

    /**
     * Each Cursor helper resolves the column by name. For an absent column (index -1) it returns a
     * type default instead of throwing: null for blobs, 0.0 for doubles, -1 for ints, 0 for longs
     * and an empty string for strings.
     */
    private fun Cursor.getBlobColumn(indexString: String): ByteArray? {
        val index = getColumnIndex(indexString)
        return if (index >= 0) {
            getBlob(index)
        } else {
            null
        }
    }

    private fun Cursor.getDoubleColumn(indexString: String): Double {
        val index = getColumnIndex(indexString)
        return if (index >= 0) {
            getDouble(index)
        } else {
            0.0
        }
    }

    /**
     * -1 marks a missing docID, as distinct from a real document id of 0.
     */
    private fun Cursor.getIntColumn(indexString: String): Int {
        val index = getColumnIndex(indexString)
        return if (index >= 0) {
            getInt(index)
        } else {
            -1
        }
    }

    private fun Cursor.getLongColumn(indexString: String): Long {
        val index = getColumnIndex(indexString)
        return if (index >= 0) {
            getLong(index)
        } else {
            0
        }
    }

    private fun Cursor.getStringColumn(indexString: String): String {
        val index = getColumnIndex(indexString)
        val string = if (index >= 0) {
            // A SQL NULL cell becomes an empty string as well, so callers never receive null text.
            getString(index) ?: ""
        } else {
            ""
        }
        return string
    }

    /**
     * @brief Get normal basic search recall strategies
     *
     * @param [query] The query condition string for search
     * @param [invalidDefaultRecallTerms] The invalid terms list need to filter out in query
     * @param [fieldNameList] The field name list to define for normal search
     * @return The basic search recall strategies
     */
    private fun buildDefaultRecallStrategies(
        query: String,
        invalidDefaultRecallTerms: List<String>?,
        fieldNameList: List<String>,
    ): Map<String, DefaultRecallStrategy> {
        // Returns one term strategy per field, keyed by field name. All fields share the same term
        // list. mutableMapOf keeps insertion order, so the strategies follow fieldNameList, which
        // fixes their indices in performStandardSearch.
        val defaultRecallStrategies = mutableMapOf<String, DefaultRecallStrategy>()
        AiMemoryLog.verbose("SearchAbility", "getDefaultRecallStrategyList query:$query fieldNameList:${fieldNameList.size}")
        // The query is tokenized by the SDK analyzer. The !! throws if the analyzer returns no
        // term list. Nothing in this call chain catches that exception before it reaches the
        // search callers.
        val terms = analyzer.analyze(query).originalQueryAnalyzeResult.analyzedTerms!!

        // 剔除停用词
        val filteredTerms = terms.filter { !it.isStopword }

        // 获取去除停用词后的词项列表
        val validTerms = filteredTerms.mapNotNull { it.word }

        AiMemoryLog.verbose("SearchAbility", "getDefaultRecallStrategyList terms:$validTerms")

        // If no terms remain, the map is empty, and performStandardSearch adds no term recall and
        // no term-based priority groups.
        if (validTerms.isNotEmpty()) {
            for (fieldName in fieldNameList) {
                val searchExprBuilder = SearchExpr.Builder()

                // 判断 invalidDefaultRecallTerms 是否为 null
                val validTermsToUse = validTerms.filter { term ->
                    term.isNotEmpty() &&
                        !term.isBlank() &&
                        (
                            invalidDefaultRecallTerms == null ||
                                !invalidDefaultRecallTerms.contains(term)
                            )
                }.take(50)

                for (term in validTermsToUse) {
                    val searchTerm = SearchTerm(term, fieldName)
                    // Terms are OR-combined, so a field matches when any one of the kept terms
                    // matches.
                    searchExprBuilder.orHave(searchTerm)
                    AiMemoryLog.verbose("SearchAbility", "getDefaultRecallStrategyList valid term:$term")
                }

                // A strategy is stored for every field, even one whose term list was filtered down
                // to nothing.
                defaultRecallStrategies[fieldName] = DefaultRecallStrategy(searchExprBuilder.build())
            }
        } else {
            AiMemoryLog.debug("SearchAbility", "getDefaultRecallStrategyList no terms available for search.")
        }

        return defaultRecallStrategies
    }

    /**
     * @brief Parse the recall types based on a string input.
     *
     * @param recallTypeStr The recall type string to match
     * @return A list of recall types based on the input string
     */
    private fun parseRecallTypes(recallTypeStr: String?): List<RecallType> {
        // Maps strategy class names found in the AI-path recallTypeStr column to recall types. A
        // null or blank string gives an empty list.
        if (recallTypeStr.isNullOrBlank()) {
            return emptyList() // 返回空列表
        }

        val recallTypes = mutableListOf<RecallType>()

        // Each type is added at most once, always in the order VECTOR, BM25, SUBSTRING, whatever
        // the order in the string. For example, "ChunkRecallStrategy,VectorRecallStrategy" gives
        // [VECTOR, BM25].
        if (recallTypeStr.contains("VectorRecallStrategy")) {
            recallTypes.add(RecallType.VECTOR)
        }

        if (recallTypeStr.contains("ChunkRecallStrategy")) {
            recallTypes.add(RecallType.BM25)
        }

        if (recallTypeStr.contains("ConditionRecallStrategy")) {
            recallTypes.add(RecallType.SUBSTRING)
        }

        return recallTypes
    }

    /**
     * @brief Map recall type indices to their corresponding recall types based on the strategy list.
     *
     * @param recallTypeIntArray The array of recall type indices
     * @param recallStrategyList The list of recall strategies
     * @return A list of recall types based on the strategy list
     */
    private fun mapRecallTypes(recallTypeIntArray: IntArray, recallStrategyList: List<RecallStrategy>): List<RecallType> {
        // Each entry of the array is an index into the exact strategy list sent with the request,
        // so its order must match. With searchWithDefaultFields, indices 0–2 are the substring
        // strategies, 3–17 the 15 term strategies and 18 the vector strategy. The array [0, 3]
        // then maps to [SUBSTRING, BM25].
        val recallTypeList = mutableListOf<RecallType>()

        for (recallType in recallTypeIntArray) {
            // The match is on the exact runtime class, so any other class adds nothing. An index
            // past the list's end throws, which ends the read loop in performStandardSearch.
            when (recallStrategyList[recallType]::class) {
                DefaultRecallStrategy::class -> recallTypeList.add(RecallType.BM25)
                SubstringMatchRecallStrategy::class -> recallTypeList.add(RecallType.SUBSTRING)
                VectorRecallStrategy::class -> recallTypeList.add(RecallType.VECTOR)
            }
        }

        return recallTypeList
    }

    /**
     * @brief Get document configuration version
     *
     */
    private fun getSchemaVersion(): Int? {
        // Returns the schema version stored in the session. It returns null when there is no
        // session or the call throws. initSearchDatabase treats that null as a mismatch.
        try {
            appSearchSession?.let {
                val response = it.getSchema().get()
                val schemaTypes = response.schemas.map { schema -> schema.schemaType }
                // The distinct schema type names are joined with "&" for the log line only.
                val concatenatedSchemas = schemaTypes.toSet().joinToString("&")

                AiMemoryLog.debug(
                    "SearchAbility",
                    "getSchemas version: ${response.version}, concatenatedSchemas: $concatenatedSchemas",
                )

                return response.version
            } ?: run {
                AiMemoryLog.info("SearchAbility", "getSchemas please createDatabase session first!")
            }
        } catch (e: Exception) {
            AiMemoryLog.warn("SearchAbility", "getSchemas Exception: ${e.message}")
        }
        return null
    }

    /**
     * @brief Build search result data
     *
     * @param cursor The search result cursor of search result
     * @param aiSearch The search result is from AI search or the normal search
     * @param recallStrategyList The recall strategies used by the normal search
     * @return The search data read from the current cursor row
     */
    private fun buildSearchData(
        cursor: Cursor,
        aiSearch: Boolean = false,
        recallStrategyList: List<RecallStrategy>? = null,
    ): SearchData {
        // Reads only the row the cursor currently points at; the caller positions the cursor.
        // Missing columns fall back to the helper defaults.
        val memoryId = cursor.getStringColumn("memoryId")
        val titleSummary = cursor.getStringColumn("titleSummary")
        val title = cursor.getStringColumn("title")
        val summary = cursor.getStringColumn("summary")
        val keywords = cursor.getStringColumn("keywords")
        val intent = cursor.getStringColumn("intent")
        val dataText = cursor.getStringColumn("dataText")
        val packageName = cursor.getStringColumn("packageName")
        val appName = cursor.getStringColumn("appName")
        val screenshot = cursor.getStringColumn("screenshot")
        val deeplink = cursor.getStringColumn("deeplink")
        val dataCategory = cursor.getStringColumn("dataCategory")
        val sceneType = cursor.getStringColumn("sceneType")
        val labels = cursor.getStringColumn("labels")
        val extraData = cursor.getStringColumn("extraData")
        val subSceneData = cursor.getStringColumn("subSceneData")
        val createdTime = cursor.getLongColumn("createdTime")
        val updateTime = cursor.getLongColumn("updateTime")
        val recycleTime = cursor.getLongColumn("recycleTime")
        val notes = cursor.getStringColumn("notes")
        val attachmentsPaths = cursor.getStringColumn("attachmentsPaths")
        val attachmentsTexts = cursor.getStringColumn("attachmentsTexts")
        val entitiesPois = cursor.getStringColumn("entitiesPois")
        val entitiesContents = cursor.getStringColumn("entitiesContents")
        val schedulesTimes = cursor.getStringColumn("schedulesTimes")
        val schedulesContents = cursor.getStringColumn("schedulesContents")
        val highlight = cursor.getStringColumn("highlight")
        val docId: Int = cursor.getIntColumn("docID")
        var chunkId: String? = null
        // Picks the source of recall details. The AI path reads chunkID, score and recallTypeStr.
        // The standard path decodes strategy indices. Any other call reads score and recallTypeStr
        // without a chunk ID.
        val recallData = if (aiSearch) {
            chunkId = cursor.getStringColumn("chunkID")

            val score = cursor.getDoubleColumn("score")

            val recallTypeList = parseRecallTypes(cursor.getStringColumn("recallTypeStr"))
            // When the recall types include VECTOR, one VectorRecallData is created with an empty
            // field name and the row score. The same score is also stored as bm25Score.
            val vectorRecallDatas = if (recallTypeList.contains(RecallType.VECTOR)) listOf(VectorRecallData(Field("", score))) else null

            RecallData(
                docID = docId,
                recallTypes = recallTypeList,
                vectorRecallDatas = vectorRecallDatas,
                bm25Score = score,
            )
        } else if (recallStrategyList != null) {
            // The recallType blob is decoded into strategy indices for mapRecallTypes. The !!
            // below throws if decoding yields null.
            val recallTypeIntArray = ByteUtils.toIntArray(cursor.getBlobColumn("recallType"))
            var extend: String? = ""
            // The extend text and the score are available only from a CustomCursor. Any other
            // cursor gives an empty extend and a score of 0.0.
            if (cursor is CustomCursor) {
                extend = cursor.extend
            }

            val recallScore = if (cursor is CustomCursor) cursor.score else 0.0

            val recallTypeList = mapRecallTypes(recallTypeIntArray!!, recallStrategyList)
            val vectorRecallDatas = parseVectorRecallData(extend!!)

            RecallData(
                docID = docId,
                recallTypes = recallTypeList,
                vectorRecallDatas = vectorRecallDatas,
                bm25Score = recallScore,
            )
        } else {
            // Same as the AI branch except that chunkId stays null.
            val recallTypeList = parseRecallTypes(cursor.getStringColumn("recallTypeStr"))

            val score = cursor.getDoubleColumn("score")

            val vectorRecallDatas = if (recallTypeList.contains(RecallType.VECTOR)) listOf(VectorRecallData(Field("", score))) else null

            RecallData(
                docID = docId,
                recallTypes = recallTypeList,
                vectorRecallDatas = vectorRecallDatas,
                bm25Score = score,
            )
        }

        val searchData = SearchData(
            memoryId = memoryId,
            titleSummary = titleSummary,
            title = title,
            summary = summary,
            keywords = keywords,
            intent = intent,
            dataText = dataText,
            appName = appName,
            packageName = packageName,
            screenshot = screenshot,
            deeplink = deeplink,
            dataCategory = dataCategory,
            sceneType = sceneType,
            labels = labels,
            extraData = extraData,
            subSceneData = subSceneData,
            createdTime = createdTime,
            updateTime = updateTime,
            recycleTime = recycleTime,
            notes = notes,
            attachmentsPaths = attachmentsPaths,
            attachmentsTexts = attachmentsTexts,
            entitiesPois = entitiesPois,
            entitiesContents = entitiesContents,
            schedulesTimes = schedulesTimes,
            schedulesContents = schedulesContents,
            highlighter = highlight,
            recallData = recallData,
            chunkId = chunkId,
        )

        // Logs each built row through the long-message logger, with identifiers and recall data.
        AiMemoryLog.debugLong(
            "SearchAbility",
            "Search data memoryId:$memoryId title:$title chunkId:$chunkId recallData:$recallData",
        )

        return searchData
    }

    /**
     * @brief Get normal substring search recall strategies
     *
     * @param [query] The query condition string for search
     * @param [fieldNameList] The field name list to define in substring search
     * @return The basic substring search recall strategies
     */
    private fun buildSubstringRecallStrategies(query: String, fieldNameList: List<String>): Map<String, SubstringMatchRecallStrategy> {
        // Creates one substring strategy per field. Each strategy matches the whole query as a
        // single substring within that one field. Insertion order follows fieldNameList, which
        // fixes these strategies' indices at the head of the request's strategy list.
        val recallStrategyMap = mutableMapOf<String, SubstringMatchRecallStrategy>()
        AiMemoryLog.verbose("SearchAbility", "getSubRecallStrategyList query:$query fieldNameList:${fieldNameList.size}")
        // One strategy per field with SUBSTRING pattern
        for (fieldName in fieldNameList) {


            val subRecallParam = SubstringMatchRecallStrategyParam(
                query,
                SearchTerm.MatchPattern.SUBSTRING,
                SubstringMatchRecallStrategyParam.FieldRelation.AND,
                false,
                *arrayOf(fieldName),
            )
            val subRecallStrategy = SubstringMatchRecallStrategy(subRecallParam)
            recallStrategyMap[fieldName] = subRecallStrategy
        }

        return recallStrategyMap
    }

    /**
     * @brief Init DMP Search SDK
     *
     */
    @Synchronized
    @Suppress("TooGenericExceptionCaught")
    fun initDmp() {
        // @Synchronized keeps concurrent calls from interleaving, and initSync blocks until the
        // SDK reports a result. Throwable is caught, including Errors, so a failing SDK sets the
        // result pair to (true, false) and never throws out of the init block.
        try {
            val initResult = SearchManager.getInstance().initSync(
                AppContextHolder.context,
                InitConfig(initCodes, buildLocalAnalyzerConfig()),
            )
            AiMemoryLog.debug("SearchAbility", "init dmp result:$initResult")

            dmpInitResult = Pair(true, initResult)
        } catch (e: Throwable) {
            AiMemoryLog.debug("SearchAbility", "init dmp err:$e")
            dmpInitResult = Pair(true, false)
        }
    }

    /**
     * @brief Check if AI ask search is supported by the installed DMP version.
     *
     * @return The search ai ask is supported or not
     */
    fun isAiAskSearchSupported(): Boolean {
        // If the DMP package's version code cannot be read (null), support is assumed. Otherwise
        // the code is converted to Int and compared with the threshold. For example, 15012031
        // gives false and 15012032 gives true.
        val aiAskSearchEnabled = true
        val dmpVersion = AppInfoUtils.getVersionCodeByPackage("com.oplus.dmp")
        AiMemoryLog.debug("SearchAbility", "isAIAskSearchSupported dmpVersion:$dmpVersion")
        if (dmpVersion == null) {
            return aiAskSearchEnabled
        }
        val threshold = 15012032
        return dmpVersion.toInt() >= threshold
    }

    /**
     * @brief Check if the DMP search service is available.
     *
     * @return The DMP search service is available or not
     */
    fun isDmpAvailable(): Boolean {
        try {
            // A null dmpInitResult (init not yet run) skips this check. The checks run in order,
            // and the first failing one returns false.
            if (dmpInitResult != null && dmpInitResult!!.second == false) {
                AiMemoryLog.debug("SearchAbility", "initSuccess = false")
                return false
            }
            if (SearchManager.getInstance().isServiceAvailable == false) {
                AiMemoryLog.debug("SearchAbility", "isServiceAvailable = false")
                return false
            }
            if (SearchManager.getInstance().isRemoteServiceAvailable == false) {
                AiMemoryLog.debug("SearchAbility", "isRemoteServiceAvailable = false")
                return false
            }
            if (SearchManager.getInstance().isAnalyzerAvailable == false) {
                AiMemoryLog.debug("SearchAbility", "isAnalyzerAvailable = false")
                return false
            }
            // This is the first access to the lazy proxy, which may trigger its creation. Anything
            // thrown during creation lands in the catch and reports false.
            if (searchProxyV5 == null) {
                AiMemoryLog.debug("SearchAbility", "searchProxy == null")
                return false
            }
        } catch (e: Throwable) {
            AiMemoryLog.debug("SearchAbility", "isDmpAvailable error: $e")
            // 检查 dmpInitResult 是否为 null，以避免空指针异常
            if (dmpInitResult != null) {
                val (init, initResult) = dmpInitResult!!
                AiMemoryLog.debug("SearchAbility", "dmp init:$init,init result:$initResult")
            } else {
                AiMemoryLog.debug("SearchAbility", "dmp not init")
            }
            return false
        }

        AiMemoryLog.debug("SearchAbility", "isDmpAvailable true")
        return true
    }

    /**
     * @brief Check if full data sync is still in progress.
     *
     * @return `true` if full sync is in progress, otherwise `false`.
     */
    fun isFullSyncInProgress(): Boolean {
        // Returns false when the key is absent. initSearchDatabase sets it to true after a schema
        // rebuild.
        val fullSyncFlag = SpHelper.getBoolean(key = "full_sync_flag", defValue = false)
        AiMemoryLog.debug("SearchAbility", "isFullSyncInProgress = $fullSyncFlag")
        return fullSyncFlag
    }

    /**
     * @brief Set full data sync flag.
     *
     * @param flag The flag indicating whether full sync is in progress.
     */
    fun setFullSyncFlag(flag: Boolean?) {
        // null removes the key rather than storing false. Afterwards isFullSyncInProgress reads
        // the false default.
        if (flag == null) {
            // 清空 key
            SpHelper.remove("full_sync_flag")
            return
        }
        SpHelper.putBoolean("full_sync_flag", flag)
    }

    /**
     * @brief Execute a search with the provided query string.
     *
     * @param [searchRequest] The search data include query string, schema version etc for search
     * @return A list of search data from the search execution.
     */
    fun performAiSearch(searchRequest: SearchRequest): List<SearchData> {
        AiMemoryLog.info("SearchAbility", "performAiSearch query:${searchRequest.originQuery}")

        val searchDataList = mutableListOf<SearchData>()
        // topK is ten times the page size, and passthroughCount is a fifth of it but at least 20.
        // For example, a page size of 50 gives topK 500 and passthrough 20; 200 gives 2000 and 40.
        // A missing client sends an empty index name.
        val mixSearchRequest = MixSearchRequest().apply {
            index = searchClient?.indexFullName ?: ""
            query = searchRequest.originQuery
            topK = (searchRequest.resultPageSize * 10.0f).toInt()
            passthroughCount = maxOf(20, (searchRequest.resultPageSize * 0.2f).toInt())
        }

        // A null proxy yields a null cursor and so an empty result. This call sits outside the
        // try, so an exception it throws reaches the caller.
        val cursor: Cursor? = searchProxyV5?.preAIAskSearch(mixSearchRequest)

        AiMemoryLog.info("SearchAbility", "cursor: $cursor")

        try {
            if (cursor != null) {
                AiMemoryLog.info("SearchAbility", "cursor count: ${cursor.count}")

                saveSearchResultCsv(searchRequest.originQuery, cursor)
                // The CSV dump leaves the cursor past the last row, so reading restarts here.
                cursor.moveToFirst()
                // The do-while body runs before the first moveToNext check, so it executes once
                // even when moveToFirst found no row. Any exception ends the loop, is logged, and
                // the rows collected so far are still returned.
                do {
                    val searchData = buildSearchData(cursor, true)
                    searchDataList.add(searchData)
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            AiMemoryLog.error("SearchAbility", "Search failed: ${e.message}")
        } finally {
            // The cursor is closed on every path, including after a failure.
            cursor?.close()
        }

        return searchDataList
    }

    /**
     * @brief Execute a search with the provided query string.
     *
     * @param [searchRequest] The search data include query string, schema version etc for search
     * @return A list of search data from the search execution.
     */
    fun performStandardSearch(searchRequest: SearchRequest): List<SearchData> {
        val searchDataList = mutableListOf<SearchData>()

        val searchRequestBuilder = StandardSearchRequest()
            .apply {
                setOriginQuery(searchRequest.originQuery)
            }
        // Strategies are appended in a fixed order: substring, then term, then vector.
        // mapRecallTypes decodes row indices against this exact list, so reordering these blocks
        // changes how every result's recall types are reported.
        val recallStrategyList = mutableListOf<RecallStrategy>()
        var recallStrategySubstringMap = mutableMapOf<String, SubstringMatchRecallStrategy>()
        var recallStrategyDefaultMap = mutableMapOf<String, DefaultRecallStrategy>()
        // Substring recall needs both a non-empty query and a non-empty field list.
        if (!searchRequest.subRecallQuery.isNullOrEmpty() && !searchRequest.subRecallIndex.isNullOrEmpty()) {
            // 参数校验结束，sub召回传参有效
            recallStrategySubstringMap = buildSubstringRecallStrategies(searchRequest.subRecallQuery, searchRequest.subRecallIndex).toMutableMap()
            recallStrategyList.addAll(recallStrategySubstringMap.values.toList())

            // 循环处理 SubstringMatchRecallStrategy Map
            for ((fieldName, subRecallStrategy) in recallStrategySubstringMap) {
                when (fieldName) {
                    "title" -> {
                        AiMemoryLog.debug("SearchAbility", "Processing title SubstringMatchRecallStrategy")
                    }
                    "summary" -> {
                        AiMemoryLog.debug("SearchAbility", "Processing summary SubstringMatchRecallStrategy")
                    }
                }
            }
        }
        // Term recall needs a non-null query, which may be empty, and a non-empty field list.
        if (searchRequest.defaultRecallQuery != null && searchRequest.defaultRecallIndex?.isNotEmpty() == true) {
            // 参数校验结束，default召回传参有效
            recallStrategyDefaultMap = buildDefaultRecallStrategies(
                searchRequest.defaultRecallQuery,
                searchRequest.invalidDefaultRecallTerms,
                searchRequest.defaultRecallIndex,
            ).toMutableMap()

            recallStrategyList.addAll(recallStrategyDefaultMap.values.toList())

            // 循环处理 DefaultRecallStrategy Map
            for ((fieldName, defaultRecallStrategy) in recallStrategyDefaultMap) {
                when (fieldName) {
                    "title" -> {
                        AiMemoryLog.debug("SearchAbility", "Processing title DefaultRecallStrategy")
                    }
                    "summary" -> {
                        AiMemoryLog.debug("SearchAbility", "Processing summary DefaultRecallStrategy")
                    }
                }
            }
        }
        if (searchRequest.vectorRecallQuery != null && searchRequest.vectorRecallIndex?.isNotEmpty() == true) {
            recallStrategyList.addAll(
                buildVectorRecallStrategies(
                    searchRequest.vectorRecallQuery,
                    searchRequest.vectorRecallIndex,
                    searchRequest.vectorRecallTopK,
                    searchRequest.vectorRecallThreshold,
                ),
            )
        }

        // Newest createdTime first. It is added after the group sorter as the next sort key.
        val basicDurationSorter = CommonBriefSorter("createdTime", SortOrder.DESC)

        val sorters = mutableListOf<Sorter>()
        val recallTypeList = mutableListOf<List<RecallStrategy>>()

        // Priority groups are added in this order: substring title, term title, substring summary,
        // term summary, term labels. Strategies that were not built are skipped. With
        // searchWithDefaultFields, all five groups exist.
        recallStrategySubstringMap["title"]?.let { recallTypeList.add(listOf(it)) }
        recallStrategyDefaultMap["title"]?.let { recallTypeList.add(listOf(it)) }
        recallStrategySubstringMap["summary"]?.let { recallTypeList.add(listOf(it)) }
        recallStrategyDefaultMap["summary"]?.let { recallTypeList.add(listOf(it)) }
        recallStrategyDefaultMap["labels"]?.let { recallTypeList.add(listOf(it)) }

        // With any group, results are sorted by recall group and then by createdTime. With none,
        // for example a vector-only request, only BasicScoreSorter is used.
        if (recallTypeList.isNotEmpty()) {
            val recallTypeSorter = RecallTypeSorter(recallStrategyList, recallTypeList)
            // A per-group score sorter is attached only for the term-title strategy. Without that
            // strategy the map is empty.
            val recallTypeScoreSorterMap = recallStrategyDefaultMap["title"]?.let { defaultRecallStrategy ->
                listOf(defaultRecallStrategy) to RecallStrategyScoreSorter(defaultRecallStrategy, recallStrategyList)
            }
            sorters.add(RecallTypeGroupSorter(recallTypeSorter, recallStrategyList, listOfNotNull(recallTypeScoreSorterMap).toMap()))
            sorters.add(basicDurationSorter)

            searchRequestBuilder.sorters = sorters

            AiMemoryLog.debug("SearchAbility", "recallTypeGroupSorter")
        } else {
            val basicScoreSorter = BasicScoreSorter()
            searchRequestBuilder.sorters = listOf(basicScoreSorter)

            AiMemoryLog.debug("SearchAbility", "BasicScoreSorter")
        }
        // 设置搜索请求的高亮字段列表
        searchRequestBuilder.setHighlighters(
            listOf(
                CommonHighlighter("title"),
                CommonHighlighter("summary"),
                CommonHighlighter("labels"),
            ),
        )

        // index 查询字段
        searchRequestBuilder.setColumnNames(searchRequest.resultIndex)
        // 起始页
        searchRequestBuilder.setPageNum(1)
        // 分页大小
        searchRequestBuilder.setPageSize(searchRequest.resultPageSize)

        searchRequestBuilder.setRecallStrategies(recallStrategyList)

        AiMemoryLog.debug("SearchAbility", "recallStrategyList.size: ${recallStrategyList.size}, recallStrategyList: $recallStrategyList")

        // A null proxy returns an empty list without running the search.
        val cursor: Cursor? = searchProxyV5?.search(searchRequestBuilder)

        AiMemoryLog.info("SearchAbility", "cursor: $cursor")

        try {
            if (cursor != null) {
                AiMemoryLog.info("SearchAbility", "cursor count: ${cursor.count}")

                saveSearchResultCsv(searchRequest.originQuery, cursor)
                cursor.moveToFirst()
                do {
                    // The same strategy list is passed on, so mapRecallTypes can resolve each
                    // row's recall indices.
                    val searchData = buildSearchData(cursor, false, recallStrategyList)
                    searchDataList.add(searchData)
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            AiMemoryLog.error("SearchAbility", "Search failed: ${e.message}")
        } finally {
            cursor?.close()
        }

        return searchDataList
    }

    /**
     * @brief Get memory ID map include default fields (title, summary, keywords etc)
     *
     * @param [query] The query condition string for search
     * @param [vectorSearch] The search logic include vector search or not
     * @return The map of memory ID and the matched highlighter strings
     */
    fun getMemoryIdMap(query: String, vectorSearch: Boolean= false): Map<String, String> {
        // Maps each memoryId to its highlight text, with null stored as empty. When several rows
        // share a memoryId, the later row's highlight replaces the earlier one.
        val memoryIdListOnlyId = mutableMapOf<String, String>()
        val searchDataList = searchWithDefaultFields(query, vectorSearch)
        searchDataList.forEach {
            memoryIdListOnlyId[it.memoryId] = it.highlighter ?: ""
        }
        AiMemoryLog.verbose("SearchAbility", "memoryIdListOnlyId: $memoryIdListOnlyId")
        return memoryIdListOnlyId
    }

    /**
     *
     * @brief Init Search DB Session
     *
     */
    fun initSearchDatabase() {
        // Does nothing when DMP is unavailable. The session then stays null, so every add, delete
        // and schema call is skipped.
        if (isDmpAvailable()) {
            createSearchSession()

            val schemaFrom = getSchemaVersion()

            // A null version from getSchemaVersion also counts as a mismatch, so a failed read
            // triggers a rebuild.
            if (DOCUMENT_CONFIGURATION_VERSION != schemaFrom) {
                AiMemoryLog.info("SearchAbility", "rebuild Search DB")

                // The return value is ignored, so the full-sync flag is raised even if setting the
                // schema failed.
                setSchemaVersion()

                setFullSyncFlag(true)
            }
        }
    }

    /**
     * @brief Delete memory by id from Search database
     *
     * @param [memoryId] memory id to delete
     */
    suspend fun deleteMemory(memoryId: String) {
        // Single-id form of deleteMemories, sharing its session check and error handling.
        deleteMemories(listOf(memoryId))
    }

    /**
     * @brief Delete memory by id from Search database
     *
     * @param [memoryIds] memory ids to delete
     */
    @Suppress("NestedBlockDepth")
    suspend fun deleteMemories(memoryIds: List<String>) {
        // Deletes by document id in the "namespace" namespace and the AIMemory schema type.
        // addSearchDataList uses the same namespace and memoryId as the document id. Errors are
        // logged and never thrown.
        AiMemoryLog.debug("SearchAbility", "delete appSearchSession: $appSearchSession memoryId: $memoryIds")
        try {
            appSearchSession?.let {
                // Remove Memory objects by IDs
                val removeRequest = RemoveByIdRequest.Builder("namespace")
                    .setSchemaType("AIMemory")
                    .addIds(memoryIds)
                    .build()

                AiMemoryLog.debug("SearchAbility", "delete request: $removeRequest")

                val response = it.remove(removeRequest)

                AiMemoryLog.debug("SearchAbility", "delete response: $response")

                // get() blocks the current thread inside this suspend function. The success flag
                // is only logged; the caller gets no result.
                val deleteDataSuccess = response.get().isSuccess

                AiMemoryLog.debug("SearchAbility", "delete data ${if (deleteDataSuccess) "success!" else "failed!"} deleteDataSuccess: $deleteDataSuccess ")
            } ?: run {
                AiMemoryLog.info("SearchAbility", "delete please createDatabase session first!")
            }
        } catch (e: Exception) {
            // AppSearchException also supplies a result code for the log.
            if (e is AppSearchException) {
                AiMemoryLog.warn(
                    "SearchAbility",
                    "delete request exception: ${e.message}, " +
                        "delete request exception: ${e.resultCode}",
                )
            } else {
                AiMemoryLog.warn("SearchAbility", "delete request exception: ${e.message}")
            }
        }
    }

    /**
     * @brief Add a search data to Search database
     *
     * @param [searchData] search data of the memory to add
     */
    suspend fun addSearchData(searchData: SearchData): Boolean = addSearchDataList(listOf(searchData))

    suspend fun addSearchDataList(searchDataList: List<SearchData>): Boolean {
        // Nullable entries because the builder chain uses safe calls. Each memory becomes one
        // document whose id is its memoryId in the "namespace" namespace.
        val dataList = mutableListOf<Memory?>()

        searchDataList.forEach {
            val doc = Memory.Builder("namespace", it.memoryId)
                .setMemoryId(it.memoryId)
                ?.setTitleSummary(it.titleSummary)
                ?.setTitle(it.title)
                ?.setSummary(it.summary)
                ?.setKeywords(it.keywords)
                ?.setIntent(it.intent)
                ?.setDataText(it.dataText)
                ?.setPackageName(it.packageName)
                ?.setAppName(it.appName)
                ?.setScreenshot(it.screenshot)
                ?.setDeeplink(it.deeplink)
                ?.setDataCategory(it.dataCategory)
                ?.setSceneType(it.sceneType)
                ?.setLabels(it.labels)
                ?.setExtraData(it.extraData)
                ?.setSubSceneData(it.subSceneData)
                ?.setCreatedTime(it.createdTime)
                ?.setUpdateTime(it.updateTime)
                ?.setRecycleTime(it.recycleTime)
                ?.setNotes(it.notes)
                ?.setAttachmentsPaths(it.attachmentsPaths)
                ?.setAttachmentsTexts(it.attachmentsTexts)
                ?.setEntitiesPois(it.entitiesPois)
                ?.setEntitiesContents(it.entitiesContents)
                ?.setSchedulesTimes(it.schedulesTimes)
                ?.setSchedulesContents(it.schedulesContents)
                ?.build()

            dataList.add(doc)
        }
        try {
            appSearchSession?.let {
                // All documents go into one put request. get() blocks until the batch result
                // arrives.
                val putRequest = PutDocumentsRequest.Builder().addDocuments(dataList).build()

                val response = it.put(putRequest)

                val addDataSuccess = response.get().isSuccess
                // Returns true only when the batch result reports success.
                if (addDataSuccess) {
                    AiMemoryLog.debug("SearchAbility", "donate add data success!")
                    return true
                } else {
                    AiMemoryLog.debug("SearchAbility", "donate add data failed!")
                    return false
                }
            } ?: run {
                AiMemoryLog.info("SearchAbility", "donate please createDatabase session first!")
            }
        } catch (e: Exception) {
            if (e is AppSearchException) {
                AiMemoryLog.warn(
                    "SearchAbility",
                    "donate put request exception: ${e.message}, " +
                        "add request exception: ${e.resultCode}",
                )
            } else {
                AiMemoryLog.warn("SearchAbility", "donate add request exception: ${e.message}")
            }
            return false
        }
        // Reached when there is no session. The caller gets false, the same as for a failed put.
        return false
    }
}
