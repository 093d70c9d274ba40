/*
 * Lets other apps read, add, change and delete stored memory records through a ContentProvider,
 * with a separate read allow-list and write allow-list of package names taken from manifest
 * metadata. onCreate fills the two lists in the companion object, so it must run before any entry
 * point checks a caller. Each public entry point checks the calling package and then runs its
 * matching private worker (queryData, insertData, updateData, deleteData) on a Dispatchers.Default
 * coroutine. It then blocks on a CompletableFuture, so the caller gets back a finished result.
 * Failures come back either as an ErrorCode written into the returned Uri or as an "errorCode" int
 * in the returned Bundle. An accepted insert saves the record's files, stores the rows in one
 * repository transaction and then asks for a background arrangement pass.
 */
package com.oplus.aimemory.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import kotlinx.coroutines.Dispatchers
import com.google.gson.reflect.TypeToken
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.addon.osense.ShortBgTaskQuotaManager
import com.oplus.aimemory.db.bean.MemoryWithAttachments
import com.oplus.aimemory.db.bean.MemoryWithDetails
import com.oplus.aimemory.db.repository.impl.CollectionRepository
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.db.table.Label
import com.oplus.aimemory.db.table.Memory
import com.oplus.aimemory.db.table.ScheduleTodo
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.toJson
import com.oplus.aimemory.provider.bean.DataCollectMemory
import com.oplus.aimemory.provider.enum_.DataScene
import com.oplus.aimemory.provider.enum_.ErrorCode
import com.oplus.aimemory.provider.sellmode.SellModeMemory
import com.oplus.aimemory.provider.track.CollectTrackUtil
import com.oplus.aimemory.scan.wrapper.MemoryScanWrapper
import com.oplus.aimemory.task.ResultCallback
import com.oplus.aimemory.utils.AuthorizationUtils
import com.oplus.aimemory.utils.CollectFileUtils
import com.oplus.aimemory.utils.GsonUtil
import java.util.UUID
import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DataShareProvider : ContentProvider() {
    /**
     * Both repository fields come from the same MemoryRepository.getInstance call with the
     * application context; recordRepository is only used to open runInTransaction blocks, and
     * memoryRepository does the reads and writes inside them.
     */
    private val memoryRepository = MemoryRepository.getInstance(AppContextHolder.context)

    private val recordRepository = MemoryRepository.getInstance(AppContextHolder.context)

    /**
     * Reads comma-separated package names from the "package_white_list_read" and
     * "package_white_list_write" metadata keys. For example, the value "a.b,c.d" becomes the array
     * ["a.b", "c.d"], and a missing key becomes an empty array that no caller can match.
     */
    override fun onCreate(): Boolean {
        val startupTimestampMillis = System.currentTimeMillis()

        // The provider's own context can be null this early, so the application context held by
        // AppContextHolder is used instead.
        val ctx = context ?: AppContextHolder.context

        val appInfo = ctx.packageManager.getApplicationInfo(
            ctx.packageName,
            PackageManager.GET_META_DATA
        )

        // metaData is null when the application declares no metadata at all; both lists are then
        // empty, so every read and write check rejects its caller.
        val bundle = appInfo.metaData
        if (bundle != null) {
            PACKAGE_WHITE_LIST_READ =
                bundle.getString("package_white_list_read")?.split(",")?.toTypedArray()
                    ?: arrayOf()

            PACKAGE_WHITE_LIST_WRITE =
                bundle.getString("package_white_list_write")?.split(",")?.toTypedArray()
                    ?: arrayOf()
        } else {
            PACKAGE_WHITE_LIST_READ = arrayOf()
            PACKAGE_WHITE_LIST_WRITE = arrayOf()
        }

        val endTimestampMillis = System.currentTimeMillis()
        // Logs both lists and how many milliseconds the metadata lookup took, measured from the
        // timestamp taken at the top of onCreate.
        AiMemoryLog.debugWithThrowable(
            TAG,
            "onCreate, PACKAGE_WHITE_LIST_READ: ${PACKAGE_WHITE_LIST_READ.contentToString()}, PACKAGE_WHITE_LIST_WRITE: ${PACKAGE_WHITE_LIST_WRITE.contentToString()}, cost: ${endTimestampMillis - startupTimestampMillis}ms"
        )

        // Returning true tells the platform that the provider loaded, even when both allow-lists
        // came out empty.
        return true
    }

    /**
     * Projection and cancellationSignal are not used; only queryArgs matters, because it carries
     * the "id" or "sceneName" filter that queryData reads.
     */
    override fun query(
        uri: Uri,
        projection: Array<out String?>?,
        queryArgs: Bundle?,
        cancellationSignal: CancellationSignal?
    ): Cursor? {
        return queryInternal(uri, queryArgs)
    }

    override fun query(
        uri: Uri,
        projection: Array<out String?>?,
        selection: String?,
        selectionArgs: Array<out String?>?,
        sortOrder: String?
    ): Cursor? {
        // This overload has no Bundle, so queryData sees neither "id" nor "sceneName". For a
        // datacollectmemory Uri it then returns an empty cursor instead of matching rows.
        return queryInternal(uri, null)
    }

    /**
     * Always answers with a Uri. On success it carries an "indexDataId" parameter, and every
     * rejection or failure is the request Uri with an ErrorCode written in by appendMsgToUri.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        if (values == null) {
            AiMemoryLog.error(TAG, "insert, uri: $uri, values is null")
            return ErrorCode.INSERT_ERROR.appendMsgToUri(uri)
        }

        // Reads the binder caller's package once, so the allow-list check and the log lines use
        // the same value.
        val callingPackage = callingPackage
        if (!checkWritePermission(callingPackage)) {
            AiMemoryLog.error(TAG, "insert, calling package $callingPackage is not in the write white list")

            return ErrorCode.PACKAGE_NOT_IN_WHITE_LIST.appendMsgToUri(uri)
        }

        // Inserts are refused while the memory switch checked by AuthorizationUtils is off, and
        // this check happens before any values are parsed.
        if (!AuthorizationUtils.isFlashMemorySwitchEnabled()) {
            AiMemoryLog.error(TAG, "call, memory privacy is close")
            return ErrorCode.MEMORY_PRIVACY_CLOSE.appendMsgToUri(uri)
        }

        AiMemoryLog.sensitive(TAG, "insert, uri: $uri, values: $values, callingPackage: $callingPackage")

        // The future connects the coroutine to the synchronous ContentProvider contract, and
        // future.get blocks this thread. runCatching makes sure the future is completed even when
        // insertData throws, so get never waits on a future that nobody will complete.
        val future = CompletableFuture<Uri?>()
        CoroutineScope(Dispatchers.Default).launch {
            runCatching { future.complete(insertData(uri, values)) }.onFailure {
                AiMemoryLog.error(TAG, "insert, uri: $uri, insert data error: $it")
                future.complete(ErrorCode.INSERT_ERROR.appendMsgToUri(uri))
            }
        }

        return future.get()
    }

    /**
     * Returns how many delete requests were carried out, at most 1. selection and selectionArgs
     * are only logged; the target comes from the Uri's "id" query parameter read in deleteData.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String?>?): Int {
        val callingPackage = callingPackage
        if (!checkWritePermission(callingPackage)) {
            AiMemoryLog.error(
                TAG,
                "delete, calling package $callingPackage is not in the write white list"
            )
            // A caller that is not on the write list gets 0, the same answer as a delete that
            // found nothing to do.
            return 0
        }

        AiMemoryLog.debugWithThrowable(
            TAG,
            "delete, uri: $uri, selection: $selection, selectionArgs: ${selectionArgs?.contentToString()}, callingPackage: $callingPackage"
        )
        // Same pattern as insert: the work runs on Dispatchers.Default, a thrown error is logged
        // and becomes 0, and this thread blocks until the count is ready.
        val future = CompletableFuture<Int>()
        CoroutineScope(Dispatchers.Default).launch {
            runCatching { future.complete(deleteData(uri)) }.onFailure {
                AiMemoryLog.error(TAG, "delete, uri: $uri, delete data error: $it")
                future.complete(0)
            }
        }

        return future.get()
    }

    override fun getType(uri: Uri): String? {
        AiMemoryLog.debugWithThrowable(TAG, "getType, uri: $uri")

        // No MIME type is reported for any Uri.
        return null
    }

    /**
     * Returns 0 for null values, for a caller not on the write list, and for a failed update;
     * otherwise it returns the count from updateData, which is 0 or 1.
     */
    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String?>?
    ): Int {
        if (values == null) {
            AiMemoryLog.error(TAG, "update, uri: $uri, values is null")
            return 0
        }

        val callingPackage = callingPackage
        if (!checkWritePermission(callingPackage)) {
            AiMemoryLog.error(
                TAG,
                "update, calling package $callingPackage is not in the write white list"
            )
            return 0
        }

        AiMemoryLog.sensitive(
            TAG,
            "update, uri: $uri, values: $values, selection: $selection, selectionArgs: ${selectionArgs?.contentToString()}, callingPackage: $callingPackage"
        )
        // A thrown error completes the future with 0, so the blocking get below always returns.
        val future = CompletableFuture<Int>()
        CoroutineScope(Dispatchers.Default).launch {
            runCatching { future.complete(updateData(uri, values)) }.onFailure {
                AiMemoryLog.error(TAG, "update, uri: $uri, update data error: $it")
                future.complete(0)
            }
        }

        return future.get()
    }

    /**
     * Always returns a Bundle. A failure puts an "errorCode" int in it, and a successful insert
     * adds memoryId and memoryCreateTime. An unknown method name gets back an empty Bundle.
     */
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        val resultBundle = Bundle()

        val callingPackage = callingPackage
        // Both supported methods need write access, including the grant method, which changes
        // nothing in the database.
        if (!checkWritePermission(callingPackage)) {
            AiMemoryLog.error(
                TAG,
                "call, calling package $callingPackage is not in the write white list"
            )
            resultBundle.putInt("errorCode", ErrorCode.PACKAGE_NOT_IN_WHITE_LIST.code)
            return resultBundle
        }

        // The memory switch check also applies to the grant method, so Uri grants and revokes stop
        // while the switch is off.
        val flashMemoryEnable = AuthorizationUtils.isFlashMemorySwitchEnabled()
        if (!flashMemoryEnable) {
            AiMemoryLog.error(TAG, "call, memory privacy is close")
            resultBundle.putInt("errorCode", ErrorCode.MEMORY_PRIVACY_CLOSE.code)
            return resultBundle
        }

        AiMemoryLog.info(
            TAG,
            "call, method: $method, extras: $extras, callingPackage: $callingPackage"
        )

        when (method) {
            DATA_SCENE_METHOD_INSERT -> {
                val uri = Uri.parse(extras?.getString(DATA_SCENE_URI_KEY))
                val indexData = extras?.getString(DATA_SCENE_INDEX_DATA_KEY)
                // The JSON is parsed here, ahead of insertData, so that malformed data is rejected
                // before any coroutine starts and so that collectTimestamp is available for the
                // reply. insertData parses the same string again.
                val dataCollectMemory = GsonUtil.fromJson(indexData, DataCollectMemory::class.java)
                if (dataCollectMemory == null) {
                    AiMemoryLog.warn(TAG, "call, dataCollectMemory is null, indexData=$indexData")
                    resultBundle.putInt("errorCode", ErrorCode.INSERT_INDEX_ERROR.code)
                    return resultBundle
                }

                // Wraps the raw JSON under "indexData" so that insertData can be reused exactly as
                // insert() would call it.
                val values = ContentValues().apply {
                    put("indexData", indexData)
                }

                val future = CompletableFuture<Bundle>()
                // resultBundle is filled only inside this coroutine; the calling thread reads it
                // only after future.get returns.
                CoroutineScope(Dispatchers.Default).launch {
                    runCatching {
                        val insertUri = insertData(uri, values)

                        if (insertUri != null) {
                            // memoryId is the "indexDataId" parameter that insertData's success
                            // path appends. When the returned Uri has no such parameter, null is
                            // stored under memoryId.
                            resultBundle.putString(
                                DATA_SCENE_MEMORY_ID,
                                insertUri.getQueryParameter("indexDataId")
                            )
                            // The create time sent back is the caller's own collectTimestamp from
                            // the parsed JSON, not the createdTime of the stored row.
                            resultBundle.putLong(DATA_SCENE_MEMORY_CREATE_TIME, dataCollectMemory.collectTimestamp)

                            // When fromUri finds no ErrorCode in the Uri, no "errorCode" key is
                            // added, so a missing key means success.
                            ErrorCode.fromUri(insertUri)?.let { code ->
                                resultBundle.putInt("errorCode", code.code)
                            }
                        } else {
                            // insertData returns null from its sell-mode branch; here that null is
                            // reported as INSERT_ERROR.
                            resultBundle.putInt("errorCode", ErrorCode.INSERT_ERROR.code)
                        }

                        future.complete(resultBundle)
                    }.onFailure {
                        AiMemoryLog.error(TAG, "call, uri: $uri, insert data error: $it")

                        resultBundle.putInt("errorCode", ErrorCode.INSERT_ERROR.code)

                        future.complete(resultBundle)
                    }
                }

                val result = future.get()
                AiMemoryLog.info(TAG, "call, uri: $uri, resultBundle: $result")

                return result
            }

            // For each string in "uriList", grants the calling package access to that Uri, or
            // revokes access when "removePermission" is true. Errors are only logged, and the
            // caller always gets an empty Bundle back.
            DATA_SCENE_METHOD_GRANT_PERMISSION -> {
                runCatching {
                    val uriList = extras?.getStringArrayList("uriList")
                    // getBoolean gives false when the key is missing, so grant is the default.
                    // removePermission is null only when extras is null, and then uriList is null
                    // too, so nothing happens.
                    val removePermission = extras?.getBoolean("removePermission")
                    uriList?.forEach { uriString ->
                        callingPackage?.let {
                            if (removePermission == true) {
                                CollectFileUtils.revokeUriPermissions(
                                    AppContextHolder.context,
                                    Uri.parse(uriString),
                                    listOf(it)
                                )
                            } else {
                                CollectFileUtils.grantUriPermissions(
                                    AppContextHolder.context,
                                    Uri.parse(uriString),
                                    listOf(it)
                                )
                            }
                        }
                    }
                }.onFailure {
                    AiMemoryLog.error(TAG, "call, grantPermission error: $it")
                }

                return resultBundle
            }
        }

        return resultBundle
    }

    /**
     * Shared by both query overloads. It returns null when the caller is on neither list or when
     * queryData throws, and otherwise returns the cursor that queryData built.
     */
    private fun queryInternal(uri: Uri, queryArgs: Bundle?): Cursor? {
        val callingPackage = callingPackage
        // Read access accepts packages from either list; checkReadPermission also looks at the
        // write list.
        if (!checkReadPermission(callingPackage)) {
            AiMemoryLog.error(
                TAG,
                "queryInternal, calling package $callingPackage is not in the read white list"
            )
            return null
        }

        AiMemoryLog.debugWithThrowable(TAG, "queryInternal, uri: $uri, queryArgs: $queryArgs")

        // Blocks the binder thread until queryData finishes on Dispatchers.Default; a thrown error
        // becomes a null cursor.
        val future = CompletableFuture<Cursor?>()
        CoroutineScope(Dispatchers.Default).launch {
            runCatching { future.complete(queryData(uri, queryArgs, callingPackage)) }.onFailure {
                AiMemoryLog.error(TAG, "queryInternal, uri: $uri, query data error: $it")
                future.complete(null)
            }
        }

        return future.get()
    }

    companion object {
        private const val TAG = "DataShareProvider"

        /**
         * These are lateinit, so using either list before onCreate has set it throws
         * UninitializedPropertyAccessException. onCreate writes them and the permission checks
         * read them.
         */
        private lateinit var PACKAGE_WHITE_LIST_READ: Array<String>
        private lateinit var PACKAGE_WHITE_LIST_WRITE: Array<String>

        private const val DATACOLLECT_MATCH = 1
        private const val SELL_MODE_MATCH = 2
        /**
         * Matching uses only the authority and the path, so query parameters such as "id" do not
         * change the result. The path datacollectmemory gives 1, sellModeMemory gives 2, and any
         * other path gives NO_MATCH.
         */
        private val uriMatcher = UriMatcher(UriMatcher.NO_MATCH).apply {
            addURI(
                "com.oplus.aimemory.provider.DataShareProvider",
                "datacollectmemory",
                DATACOLLECT_MATCH
            )
            addURI(
                "com.oplus.aimemory.provider.DataShareProvider",
                "sellModeMemory",
                SELL_MODE_MATCH
            )
        }

        /**
         * Method names and Bundle keys for call(); callers must use the same strings.
         */
        const val DATA_SCENE_METHOD_INSERT = "insert"

        const val DATA_SCENE_URI_KEY = "uri"
        const val DATA_SCENE_INDEX_DATA_KEY = "indexData"
        const val DATA_SCENE_MEMORY_ID = "memoryId"
        const val DATA_SCENE_MEMORY_CREATE_TIME = "memoryCreateTime"

        const val DATA_SCENE_METHOD_GRANT_PERMISSION = "grantPermission"
    }

    /**
     * Copies the stored memory into the transfer bean by constructor position. It then sets the
     * id, attachments and suggestion info, and passes the querying package to grantPermission so
     * that package is handed along with the returned row.
     */
    private fun toDataCollectMemory(
        memoryWithAttachments: MemoryWithAttachments,
        packageName: String?
    ): DataCollectMemory {
        val dataCollectMemory = DataCollectMemory(
            memoryWithAttachments.memory.packageName,
            memoryWithAttachments.memory.activityName,
            memoryWithAttachments.memory.appName,
            memoryWithAttachments.memory.createdTime,
            memoryWithAttachments.memory.updateTime,
            memoryWithAttachments.memory.dataText,
            memoryWithAttachments.memory.dataEntity,
            memoryWithAttachments.memory.dataCategory,
            memoryWithAttachments.memory.screenshot,
            memoryWithAttachments.memory.deeplink,
            memoryWithAttachments.memory.dataAbstract,
            memoryWithAttachments.memory.sceneName,
            memoryWithAttachments.memory.extraData?.toJson(),
            memoryWithAttachments.memory.subSceneData
        )
        dataCollectMemory.dataId = memoryWithAttachments.memory.memoryId
        dataCollectMemory.attachments.addAll(memoryWithAttachments.attachments)
        dataCollectMemory.breenoSuggestionInfo = memoryWithAttachments.memory.breenoSuggestionInfo
        // A null package leads to an empty list being passed to grantPermission.
        val packageNames = if (packageName != null) listOf(packageName) else emptyList()
        dataCollectMemory.grantPermission(AppContextHolder.context, packageNames)
        return dataCollectMemory
    }

    /**
     * A package on the write list can also read. For example, a package listed only in
     * "package_white_list_write" passes this check.
     */
    private fun checkReadPermission(packageName: String?): Boolean {
        if (packageName == null) {
            AiMemoryLog.error(TAG, "checkReadPermission, packageName is null")
            return false
        }

        val result =
            (packageName in PACKAGE_WHITE_LIST_READ || packageName in PACKAGE_WHITE_LIST_WRITE)
        if (!result) {
            AiMemoryLog.error(
                TAG,
                "checkReadPermission, packageName: $packageName is not in the read or write white list"
            )
        }
        return result
    }

    /**
     * Uses exact, case-sensitive string matching against the write list only.
     */
    private fun checkWritePermission(packageName: String?): Boolean {
        if (packageName == null) {
            AiMemoryLog.error(TAG, "checkWritePermission, packageName is null")
            return false
        }

        val result = packageName in PACKAGE_WHITE_LIST_WRITE
        if (!result) {
            AiMemoryLog.error(
                TAG,
                "checkWritePermission, packageName: $packageName is not in the write white list"
            )
        }
        return result
    }

    /**
     * Deletes at most one memory, chosen by the "id" query parameter. A missing or empty id does
     * nothing and returns 0 without an error code.
     */
    private fun deleteData(uri: Uri): Int {
        var deletedCount = 0
        if (uriMatcher.match(uri) == DATACOLLECT_MATCH) {
            val memoryId = uri.getQueryParameter("id") ?: ""
            AiMemoryLog.debugWithThrowable(TAG, "deleteData, uri: $uri, memoryId: $memoryId")
            // The memory delete and the CollectionRepository call for the same id run in one
            // transaction. deletedCount counts the request, not the number of rows actually
            // removed.
            recordRepository.runInTransaction {
                if (memoryId.isNotEmpty()) {
                    memoryRepository.deleteMemoryById(AppContextHolder.context, memoryId)
                    CollectionRepository.updateDeleteAllCrossCollectionIdByMemoryId(listOf(memoryId), 1, true)
                    deletedCount++
                }
            }
        } else {
            AiMemoryLog.error(TAG, "deleteData, uri: $uri not match, return")
        }
        return deletedCount
    }

    /**
     * The datacollectmemory path validates, saves files, stores the record and starts arrangement,
     * returning a Uri with the new id. The sellModeMemory path stores a batch in the background
     * and returns null. Any other Uri returns INSERT_URI_NOT_MATCH.
     */
    private fun insertData(uri: Uri, values: ContentValues): Uri? {
        return when (uriMatcher.match(uri)) {
            DATACOLLECT_MATCH -> {
                val indexData = values.getAsString("indexData")
                val dataCollectMemory = GsonUtil.fromJson(indexData, DataCollectMemory::class.java)
                if (dataCollectMemory == null) {
                    AiMemoryLog.warn(TAG, "insertData, dataCollectMemory is null, indexData=$indexData")
                    ErrorCode.INSERT_INDEX_ERROR.appendMsgToUri(uri)
                } else {
                    AiMemoryLog.sensitive(TAG, "insertData, dataCollectMemory=$dataCollectMemory")
                    // Each insert gets a fresh random UUID. prepare binds it to the bean before
                    // validation, so the id is set before the files and rows are written.
                    val memoryId = UUID.randomUUID().toString()
                    dataCollectMemory.prepare(memoryId)

                    // completeResult returns a description of what is missing; only blank text
                    // counts as complete, and any other text is added to the
                    // INSERT_INDEX_NOT_COMPLETE Uri.
                    val result = dataCollectMemory.completeResult(dataCollectMemory.sceneName)
                    if (result.isNotBlank()) {
                        AiMemoryLog.warn(TAG, "insertData, dataCollectMemory is not complete, result: $result, dataCollectMemory=$dataCollectMemory")
                        ErrorCode.INSERT_INDEX_NOT_COMPLETE.appendMsgToUri(uri, result)
                    } else {
                        // A null sceneName is looked up as "unknow". Any name that fromValue maps
                        // to UNKNOW is rejected with the name itself added to the error Uri.
                        val scene = DataScene.fromValue(dataCollectMemory.sceneName ?: "unknow")
                        AiMemoryLog.debugWithThrowable(
                            TAG,
                            "insertData, sceneName: ${dataCollectMemory.sceneName}, scene: $scene"
                        )
                        if (scene == DataScene.UNKNOW) {
                            AiMemoryLog.warn(TAG, "insertData, unknown scene: ${dataCollectMemory.sceneName}")
                            ErrorCode.INSERT_SCENE_NAME_ERROR.appendMsgToUri(uri, dataCollectMemory.sceneName)
                        } else {
                            // Files are saved before the database insert. On failure,
                            // deleteFileData removes what was written, so no files are left
                            // without a matching row.
                            val saveResult =
                                dataCollectMemory.saveAndUpdateFile(AppContextHolder.context)

                            val memoryAndDetails = dataCollectMemory.toMemoryWithDetails(
                                memoryId,
                                dataCollectMemory.sceneName
                            )

                            if (!saveResult) {
                                AiMemoryLog.error(TAG, "insertData, save file failed!")

                                dataCollectMemory.deleteFileData(AppContextHolder.context)
                                ErrorCode.INSERT_FILE_FAIL.appendMsgToUri(uri)
                            } else {
                                // Runs before the insert transaction, so the sub-scene JSON that
                                // it copies into memoryAndDetails.memory is stored with the new
                                // row.
                                updateSubScene(
                                    values,
                                    dataCollectMemory,
                                    memoryAndDetails
                                )

                                // runInTransaction returns a Result. A non-null exception means
                                // the insert rolled back; the saved files are then deleted, and
                                // the return leaves insertData at once with INSERT_ERROR.
                                recordRepository.runInTransaction {
                                    memoryRepository.insertMemoryWithDetails(memoryAndDetails)
                                }.exceptionOrNull()?.let {
                                    AiMemoryLog.error(
                                        TAG,
                                        "insertData, insert data failed! error: $it"
                                    )

                                    dataCollectMemory.deleteFileData(AppContextHolder.context)
                                    return ErrorCode.INSERT_ERROR.appendMsgToUri(uri)
                                }

                                // The screenshot is passed on only after the row is committed, so
                                // the row with this memoryId already exists by then.
                                OcrUrlHelper.handleScreenshot(
                                    memoryId,
                                    dataCollectMemory.screenshot,
                                    memoryRepository
                                )
                                CollectTrackUtil.trackMemoryGathering(memoryAndDetails)

                                // A background task is registered under the tag
                                // "DataShareProvider->insertData", and each arrangement callback
                                // removes it using the same tag. The add and remove strings must
                                // stay the same.
                                ShortBgTaskQuotaManager.addTask(
                                    AppContextHolder.context,
                                    "DataShareProvider->insertData"
                                )
                                MemoryScanWrapper.requestArrangeInPackage(
                                    memoryAndDetails.memory.memoryId,
                                    null,
                                    memoryAndDetails,
                                    object : ResultCallback<MemoryWithDetails> {
                                        override fun onSuccess(data: MemoryWithDetails?) {
                                            AiMemoryLog.info(
                                                TAG,
                                                "insertData, arrange success, memoryId=${data?.memory?.memoryId}"
                                            )
                                            ShortBgTaskQuotaManager.removeTask(
                                                AppContextHolder.context,
                                                "DataShareProvider->insertData"
                                            )
                                            // Only the speech_assistant scene notifies the data
                                            // store. On success it sends the arranged record's
                                            // title, id and createdTime.
                                            if (data != null && dataCollectMemory.sceneName == "speech_assistant") {
                                                val callback =
                                                    data.memory.extraData?.callback
                                                DataStoreNotifier.notifyDataStore(
                                                    AppContextHolder.context,
                                                    data.memory.dataAbstract?.title,
                                                    data.memory.memoryId,
                                                    data.memory.createdTime,
                                                    callback
                                                )
                                            }
                                        }

                                        override fun onError(
                                            code: Int,
                                            msg: String?,
                                            extra: Any?,
                                        ) {
                                            AiMemoryLog.info(
                                                TAG,
                                                "insertData, arrange failed, code=$code, msg=$msg"
                                            )
                                            ShortBgTaskQuotaManager.removeTask(
                                                AppContextHolder.context,
                                                "DataShareProvider->insertData"
                                            )
                                            // Without arranged data, the notice uses the
                                            // memoryAndDetails built before the request and sends
                                            // -1 where the success path sends createdTime.
                                            val callback =
                                                memoryAndDetails.memory.extraData?.callback
                                            if (dataCollectMemory.sceneName == "speech_assistant") {
                                                DataStoreNotifier.notifyDataStore(
                                                    AppContextHolder.context,
                                                    memoryAndDetails.memory.dataAbstract?.title,
                                                    memoryAndDetails.memory.memoryId,
                                                    -1,
                                                    callback
                                                )
                                            }
                                        }

                                    },
                                    triggerPoint = "create"
                                )

                                // Builds the success Uri by replacing every query parameter with
                                // indexDataId=<new id>. For example, datacollectmemory?x=1 becomes
                                // datacollectmemory?indexDataId=<uuid>, and call() reads that
                                // parameter.
                                uri.buildUpon().clearQuery().appendQueryParameter(
                                    "indexDataId",
                                    memoryAndDetails.memory.memoryId
                                ).build()
                            }
                        }
                    }
                }
            }
            SELL_MODE_MATCH -> {
                // Expects "sellModeData" to hold a JSON array of SellModeMemory objects; a missing
                // value or an empty list is rejected with INSERT_INDEX_ERROR.
                val sellModeMemoryListJson =
                    values.getAsString("sellModeData")
                if (sellModeMemoryListJson == null) {
                    AiMemoryLog.warn(TAG, "insertData, sellModeJsonArray is null")
                    ErrorCode.INSERT_INDEX_ERROR.appendMsgToUri(uri)
                } else {
                    AiMemoryLog.debugWithThrowable(
                        TAG,
                        "insertData, sellModeJsonArray=$sellModeMemoryListJson"
                    )
                    val sellModeMemoryList: List<SellModeMemory>? = sellModeMemoryListJson.let {
                        val listType = object : TypeToken<List<SellModeMemory>>() {}.type
                        GsonUtil.toList(it, listType)
                    }
                    if (sellModeMemoryList.isNullOrEmpty()) {
                        AiMemoryLog.warn(TAG, "insertData, sellModeMemoryList is empty")
                        ErrorCode.INSERT_INDEX_ERROR.appendMsgToUri(uri)
                    } else {
                        // The batch runs in its own coroutine and insertData does not wait for it.
                        // Each item has its own runCatching, so one failed entry is logged and the
                        // remaining entries are still inserted.
                        CoroutineScope(Dispatchers.Default).launch {
                            sellModeMemoryList.forEach { sellModeMemory ->
                                runCatching {
                                AiMemoryLog.info(TAG, "insertData, sellModeMemory=$sellModeMemory")
                                // Each item gets the current time, dataSource "inbuilt" and the
                                // arranged state, so these rows do not go through the arrangement
                                // path that the data-collect insert uses.
                                val memory = Memory(
                                    packageName = sellModeMemory.packageName,
                                    appName = sellModeMemory.appName,
                                    createdTime = System.currentTimeMillis(),
                                    _dataText = sellModeMemory.dataText,
                                    screenshot = sellModeMemory.screenshot,
                                    deeplink = sellModeMemory.deeplink,
                                    _dataAbstract = sellModeMemory.dataAbstract,
                                    sceneName = sellModeMemory.sceneName,
                                    dataSource = "inbuilt",
                                    // state 2: arranged and analysed
                                    _state = 2
                                )
                                // Each schedule points to the memoryId of the Memory built above,
                                // and a null time is stored as an empty string.
                                val scheduleTodos = mutableListOf<ScheduleTodo>()
                                for (schedule in sellModeMemory.schedules) {
                                    scheduleTodos.add(
                                        ScheduleTodo(
                                            memoryId = memory.memoryId,
                                            type = schedule.type,
                                            time = schedule.time ?: "",
                                            content = schedule.content
                                        )
                                    )
                                }
                                val details = MemoryWithDetails(memory, schedules = scheduleTodos)
                                // The memory and its schedules are inserted first. Labels are then
                                // attached with the type "manual_labels" in a separate repository
                                // call, outside any transaction.
                                memoryRepository.insertMemoryWithDetails(details)
                                val labels = sellModeMemory.labels.map {
                                    Label(labelName = it, labelType = "manual_labels")
                                }
                                memoryRepository.updateMemoryLabels(details.memory.memoryId, labels)
                                // A scan is requested once for each inserted item, not once for
                                // the whole batch.
                                MemoryScanWrapper.requestScan(true, "new_memory")
                                }.onFailure {
                                    AiMemoryLog.error(TAG, "insertData, insert sell mode memory error: $it")
                                }
                            }
                        }
                        // null is the branch result, so both insert() and call() see a null Uri
                        // for this path.
                        null
                    }
                }
            }
            else -> {
                // Unknown paths, including any Uri that matches neither registered path, are
                // answered with INSERT_URI_NOT_MATCH.
                AiMemoryLog.error(TAG, "insertData, uri: $uri not match, return")
                ErrorCode.INSERT_URI_NOT_MATCH.appendMsgToUri(uri)
            }
        }
    }

    /**
     * Handles the optional "sceneData" JSON. The scene's clazz decides the parse type, and the
     * result must be an AttachmentHolder or it is ignored. Incomplete data and a failed file save
     * both return early with only a log, so the caller's insert or update still goes ahead.
     */
    private fun updateSubScene(
        values: ContentValues,
        dataCollectMemory: DataCollectMemory,
        memoryAndDetails: MemoryWithDetails
    ) {
        val sceneData = values.getAsString("sceneData")
        sceneData?.let { sceneDataJson ->
            val scene = DataScene.fromValue(dataCollectMemory.sceneName ?: "unknow")
            // The scene is looked up again from sceneName in the same way as insertData. Any parse
            // result that is not an AttachmentHolder becomes null and is skipped.
            val subSceneData = GsonUtil.fromJson(sceneDataJson, scene.clazz) as? AttachmentHolder
            if (subSceneData != null) {
                val subSceneResult = subSceneData.completeResult()
                if (subSceneResult.isNotBlank()) {
                    AiMemoryLog.warn(
                        TAG,
                        "updateData, sceneData is not complete, result: $subSceneResult"
                    )
                    return
                }

                AiMemoryLog.info(TAG, "updateData, subSceneData=$subSceneData")
                // Binds the sub-scene to the memory id, then copies its JSON into both the bean
                // and the memory row object, so the caller's later insert or update writes it.
                subSceneData.prepare(memoryAndDetails.memory.memoryId)
                dataCollectMemory.subSceneData = subSceneData.toJson()
                memoryAndDetails.memory.subSceneData = dataCollectMemory.subSceneData

                // On a failed save, deleteFileData removes partial files and the attachments in
                // the repository are left unchanged.
                if (!subSceneData.saveAndUpdateFile(AppContextHolder.context)) {
                    AiMemoryLog.error(TAG, "updateData, save sub scene file failed!")
                    subSceneData.deleteFileData(AppContextHolder.context)
                    return
                }

                memoryRepository.updateMemoryAttachments(
                    memoryAndDetails.memory.memoryId,
                    subSceneData.attachments
                )
            }
        }
    }

    /**
     * Builds a one-column cursor named "indexData" in which each row is one memory serialized as
     * JSON. A non-empty "id" wins over "sceneName". For example, id "a,b" looks up two memories.
     */
    private fun queryData(uri: Uri, queryArgs: Bundle?, packageName: String?): Cursor? {
        val cursor = MatrixCursor(arrayOf("indexData"))
        if (uriMatcher.match(uri) == DATACOLLECT_MATCH) {
            val ids = queryArgs?.getString("id")
            val sceneNames = queryArgs?.getString("sceneName")
            if (!ids.isNullOrEmpty()) {
                val memoryIds = ids.split(",")
                val memories = memoryRepository.getMemoryWithDetailsByIds(memoryIds)
                // When the filter finds no memories the result is null, not an empty cursor. When
                // neither filter is given, the empty cursor built above is returned.
                if (memories.isEmpty()) {
                    AiMemoryLog.warn(TAG, "queryData, memory with id $memoryIds not found")
                    return null
                }
                AiMemoryLog.info(TAG, "queryData, uri: $uri, memoryIds: $memoryIds")
                // Each MemoryWithDetails is turned into a MemoryWithAttachments with a mutable
                // copy of its attachments, so both filter branches serialize rows the same way.
                memories.forEach { details ->
                    val json = toDataCollectMemory(
                        MemoryWithAttachments(details.memory, details.attachments.toMutableList()),
                        packageName
                    ).toJsonWithAttachments()
                    AiMemoryLog.debugWithThrowable(TAG, "queryData, addRow, memoryWithAttachmentJson: $json")
                    cursor.addRow(arrayOf(json))
                }
            } else if (!sceneNames.isNullOrEmpty()) {
                val sceneNameList = sceneNames.split(",")
                val memories = memoryRepository.getMemoriesWithAttachmentsBySceneNames(sceneNameList)
                if (memories.isEmpty()) {
                    AiMemoryLog.warn(TAG, "queryData, memory with sceneNames $sceneNameList not found")
                    return null
                }
                AiMemoryLog.info(TAG, "queryData, uri: $uri, sceneNames: $sceneNameList")
                memories.forEach { memoryWithAttachments ->
                    val json = toDataCollectMemory(memoryWithAttachments, packageName).toJsonWithAttachments()
                    AiMemoryLog.debugWithThrowable(TAG, "queryData, addRow, memoryWithAttachments: $json")
                    cursor.addRow(arrayOf(json))
                }
            }
            return cursor
        }
        // Any other Uri, sellModeMemory included, gets a null cursor.
        AiMemoryLog.error(TAG, "queryData, uri: $uri not match, return")
        return null
    }

    /**
     * Returns 1 when one memory was updated and 0 otherwise. "indexData" merges record fields and
     * takes priority. When it is missing, the "hasBreenoAdvice" flag updates only that flag and
     * records the change; with neither value nothing changes.
     */
    private fun updateData(uri: Uri, values: ContentValues): Int {
        var updatedCount = 0
        if (uriMatcher.match(uri) == DATACOLLECT_MATCH) {
            // An empty "id" query parameter falls back to the "id" content value
            val memoryId = uri.getQueryParameter("id").takeUnless { it.isNullOrEmpty() }
                ?: values.getAsString("id")
            AiMemoryLog.sensitive(
                TAG,
                "updateData, uri: $uri, memoryId: $memoryId, values: $values"
            )
            if (memoryId!!.isNotEmpty()) {
                recordRepository.runInTransaction {
                    val indexData = values.getAsString("indexData")
                    val hasBreenoAdvice = values.getAsBoolean("hasBreenoAdvice")
                    if (indexData != null) {
                        // When no memory has this id, the transaction block ends early and the
                        // count stays 0.
                        val details = memoryRepository.getMemoryWithDetails(memoryId)
                            ?: return@runInTransaction
                        val dataCollectMemory = GsonUtil.fromJson(indexData, DataCollectMemory::class.java)
                        if (dataCollectMemory != null) {
                            dataCollectMemory.prepare(memoryId)
                            // Only non-null fields replace the stored ones. For example, JSON that
                            // holds only dataCategory changes that one field and keeps dataEntity
                            // and sceneName.
                            dataCollectMemory.dataCategory?.let {
                                details.memory.dataCategory = it
                            }
                            dataCollectMemory.dataEntity?.let {
                                details.memory.dataEntity = it
                            }
                            dataCollectMemory.sceneName?.let {
                                details.memory.sceneName = it
                            }
                            // When present, extraData replaces the stored object as a whole, and
                            // its OCR text is passed on for this memory.
                            val extraDataElement = dataCollectMemory.extraDataElement
                            if (extraDataElement != null) {
                                details.memory.extraData = extraDataElement
                                OcrUrlHelper.handleOcrText(
                                    memoryId,
                                    extraDataElement.ocrText,
                                    memoryRepository
                                )
                            }
                            updateSubScene(values, dataCollectMemory, details)
                        } else {
                            AiMemoryLog.warn(TAG, "updateData, failed to parse indexData JSON")
                        }
                        // Runs even when the JSON failed to parse, writing back the fields as
                        // loaded; either way the count becomes 1.
                        memoryRepository.updateMemoryDataFields(details.memory)
                        updatedCount++
                    } else if (hasBreenoAdvice != null) {
                        val details = memoryRepository.getMemoryWithDetails(memoryId)
                        if (details != null) {
                            // With no stored suggestion info, the previous remind setting is
                            // tracked as true, and it is recorded next to the new flag value.
                            val oldRemindEnable =
                                details.memory.breenoSuggestionInfo?.remindEnable ?: true
                            memoryRepository.updateMemoryHasBreenoAdvice(memoryId, hasBreenoAdvice)
                            CollectTrackUtil.trackMemorySuggestion(
                                details.memory.memoryId,
                                details.memory.sceneName ?: "",
                                oldRemindEnable,
                                hasBreenoAdvice,
                                logType = "suggestion_update"
                            )
                            updatedCount++
                        }
                    }
                }
            }
        } else {
            AiMemoryLog.error(TAG, "updateData, uri: $uri not match, return")
        }
        return updatedCount
    }
}
