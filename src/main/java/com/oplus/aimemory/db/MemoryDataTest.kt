/*
 * Debug-only entry points that create, query, update and delete collections through
 * CollectionRepository. Input comes either from a JSON file in the app's private storage or from
 * the DebugSwitches values. createCollectionByLocalConfig parses the file into CollectionConfigs
 * and, for each entry, inserts a collection, sets its state and attaches its memory ids.
 * debugCollection reads DebugSwitches.collectionAction and dispatches to one private helper. Each
 * helper splits DebugSwitches.collectionValue on '#' into positional arguments and logs what the
 * repository returned. All work runs in coroutines launched on AppCoroutineScope, so callers
 * return without waiting for the database calls.
 */
package com.oplus.aimemory.db

import android.content.Context
import com.google.gson.GsonBuilder
import androidx.annotation.Keep
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.cpu.AppCoroutineScope
import com.oplus.aimemory.db.repository.impl.CollectionRepository
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.debug.DebugSwitches
import com.oplus.aimemory.ext.LenientTypeAdapterFactory
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import java.io.IOException
import kotlin.random.Random

/**
 * Database local debug data source
 */
object MemoryDataTest {

    @Keep
    data class CollectionConfig(
        val collectionName:String,
        val collectionDescription:String,
        val memoryIdList:List<String>
     )

    /**
     * Root object of the JSON file: a single collectionConfigList array of CollectionConfig
     * entries.
     */
    @Keep
    data class CollectionConfigs(
        val collectionConfigList: List<CollectionConfig>
    )

    // read local json file
    private fun readCollectionConfigsFromFile(context: Context): CollectionConfigs? {
        /**
         * There are two catch levels. The outer one handles a missing or unreadable file, and the
         * inner one handles JSON that Gson rejects. Both yield null, so the caller just stops.
         */
        try {
            // Reads the whole file from the app's private files directory into one string. use
            // closes the reader even if reading throws.
            val jsonString = context.openFileInput("collection_config.json").bufferedReader().use { it.readText() }
            // A new Gson instance is built on each call, with LenientTypeAdapterFactory registered
            // so its adapters take part in parsing CollectionConfigs.
            val gson =
                GsonBuilder().registerTypeAdapterFactory(LenientTypeAdapterFactory()).create()
            val collectionConfigs = try {
                // Gson returns null rather than throwing for empty input, so an empty file also
                // ends in a null result.
                gson.fromJson(jsonString,CollectionConfigs::class.java)
            } catch (e: Exception) {
                // Logged under the GsonExt tag rather than MemoryDataTest. The null then flows on
                // to the info log and the return below.
                AiMemoryLog.logException(
                    "GsonExt",
                    "type:${CollectionConfigs::class.java.name} toJsonElement error,",
                    e
                )
                null
            }
            AiMemoryLog.info("MemoryDataTest", "readCollectionConfigsFromFile collectionConfigs: $collectionConfigs")
            return collectionConfigs
        } catch (e: IOException) {
            AiMemoryLog.error("MemoryDataTest", "readCollectionConfigsFromFile error: $e")
            return null
        }
    }

    // create Collection by local json file
    fun createCollectionByLocalConfig(context: Context) {
        // runCatching wraps the launch call itself, and its onFailure branch logs whatever that
        // call throws.
        runCatching {
            AppCoroutineScope.launch {
                // A null result from a missing file or bad JSON ends the coroutine here.
                // readCollectionConfigsFromFile has already logged the reason.
                val collectionConfigs = readCollectionConfigsFromFile(context) ?: return@launch
                // Gson may leave the list null despite the declared type
                val collectionConfigList = collectionConfigs.collectionConfigList ?: return@launch
                // Entries are handled in list order and independently, so a failed insert skips
                // only that entry and the loop moves on to the next.
                collectionConfigList.forEach { config ->
                    val collection = CollectionRepository.insertCollection(
                        collectionName = config.collectionName,
                        collectionDescription = config.collectionDescription,
                        status = 2
                    )
                    // Without an inserted collection there is no collectionId to use. The state
                    // update and the memory id insertion below both depend on that id, so they are
                    // skipped for this entry.
                    if (collection == null) {
                        AiMemoryLog.debugLazy("MemoryDataTest") {
                            "createCollectionByLocalConfig name:${config.collectionName} error, is null"
                        }
                        return@forEach
                    }
                    // update Collection State
                    CollectionRepository.updateCollectionState(
                        collectionId = collection.collectionId,
                        state = 2
                    )
                    //insert Collection memory Id
                    CollectionRepository.insertCollectionMemoryIds(
                        collectionId = collection.collectionId,
                        crossMemoryIds = config.memoryIdList,
                        createType = 4
                    )
                    AiMemoryLog.debugLazy("MemoryDataTest") {
                        "createCollectionByLocalConfig name:${config.collectionName} collection:$collection collectionMemoryIdList:${config.memoryIdList}"
                    }
                }
            }
        }.onFailure { throwable ->
            AiMemoryLog.errorLazy("MemoryDataTest") {
                "createCollectionByLocalConfig exception:$throwable"
            }
        }
    }

    // Common methods to simulate Collection
    fun debugCollection() {
        runCatching {
            AppCoroutineScope.launch {
                AiMemoryLog.debugLazy("MemoryDataTest") {
                    "debugCollection DEBUG_COLLECTION_ACTION:${DebugSwitches.collectionAction} DEBUG_COLLECTION_VALUE:${DebugSwitches.collectionValue}"
                }
                // Each listed action code maps to exactly one helper. Any other code matches no
                // branch and does nothing beyond the log line above. Helpers that throw end this
                // coroutine.
                when (DebugSwitches.collectionAction) {
                    100 -> {
                        getCollectionByName()
                    }
                    110 -> {
                        getCollectionMemoryId()
                    }
                    120 -> {
                        getCollectionLabelId()
                    }
                    130 -> {
                        getAllCollectionDetails()
                    }
                    140 -> {
                        getCollectionById()
                    }
                    200 -> {
                        addManualCollection()
                    }
                    210 -> {
                        insertCollectionMemoryIdById()
                    }
                    220 -> {
                        insertCollectionLabelIdById()
                    }
                    300 -> {
                        deleteCollection()
                    }
                    310 -> {
                        deleteCollectionMemoryId()
                    }
                    320 -> {
                        deleteCollectionLabelId()
                    }
                    400 -> {
                        updateCollectionStateById()
                    }
                    401 -> {
                        updateCollectionRequestIdById()
                    }
                    900 -> {
                        getMemoryIdsByCollectionId()
                    }
                }
            }
        }.onFailure { throwable ->
            AiMemoryLog.errorLazy("MemoryDataTest") {
                "debugCollection exception:$throwable"
            }
        }
    }

    // query Collection By name
    private suspend fun getCollectionByName() {
        // Expects 'name#flag'. For example, 'Trip#false' gives name Trip and isDelete false. A
        // value without '#' makes listString[1] throw IndexOutOfBoundsException. toBoolean treats
        // anything other than 'true' in any case as false.
        val listString = DebugSwitches.collectionValue.split("#")
        // first() suspends until the returned Flow emits once and keeps only that value, so this
        // logs a single snapshot instead of observing later changes.
        val collection =
            //query Collection By name
            CollectionRepository.getCollectionByName(
                collectionName = listString[0],
                isDelete = listString[1].toBoolean()
            ).first()
        AiMemoryLog.debugLazy("MemoryDataTest") {
            "getCollection listString:${listString} collection:$collection"
        }
    }

    // query Collection MemoryId Fields
    private fun getCollectionMemoryId() {
        // Uses the same 'collectionId#flag' format as getCollectionByName, but this repository
        // call is not suspending, and its result is logged as returned.
        val listString = DebugSwitches.collectionValue.split("#")
        val memoryFields =
//            query Collection memory id by id
            CollectionRepository.getMemoryCoreFieldsByCollectionId(
                collectionId = listString[0],
                isDelete = listString[1].toBoolean()
            )
        AiMemoryLog.debugLazy("MemoryDataTest") {
            "getCollectionMemoryId listString:${listString} memoryFields:$memoryFields"
        }
    }

    // query Collection label id Fields
    private fun getCollectionLabelId() {
        // The whole value is used as the collection id with no '#' splitting, so 'abc#1' is passed
        // through as one id.
        val collectionId = DebugSwitches.collectionValue
        val labelIds =
            //query collection  label Id by collection id
            CollectionRepository.getLabelIdsByCollectionId(collectionId = collectionId)
        AiMemoryLog.debugLazy("MemoryDataTest") {
            "getCollectionLabelId collectionId:${collectionId} labelIds:$labelIds"
        }
    }

    // getAllCollectionDetails  不会马上取数，只有paging加载数据的时候才会
    // query Collection Details
    private fun getAllCollectionDetails() {
        // Only the first '#' field is read, as the deleted flag. Both 'true' and 'true#x' give
        // true, and anything else gives false.
        val listString = DebugSwitches.collectionValue.split("#")
        val collectionDetails = CollectionRepository.getAllCollections(listString[0].toBoolean())
        AiMemoryLog.debugLazy("MemoryDataTest") {
            "getAllCollectionDetails listString:${listString} collectionDetails:$collectionDetails"
        }
    }

    // query Collection By id
    private suspend fun getCollectionById() {
        // Expects 'collectionId#flag'. Like getCollectionByName, it takes only the first emission
        // of the Flow, and a missing second field throws.
        val listString = DebugSwitches.collectionValue.split("#")
        val collection =
            CollectionRepository.getCollectionById(
                collectionId = listString[0],
                isDelete = listString[1].toBoolean()
            ).first()
        AiMemoryLog.debugLazy("MemoryDataTest") {
            "getCollectionById listString:${listString} collection:$collection"
        }
    }

    /**
     * Creates a collection named by the debug value and adds a random set of memory ids to it
     */
    private suspend fun addManualCollection() {
        // The whole debug value becomes the collection name without splitting. The status passed
        // here is 1, unlike the 2 used by createCollectionByLocalConfig.
        val collectionName = DebugSwitches.collectionValue
        // 1. Insert manual Collection
        val insertedCollection = CollectionRepository.insertCollection(
                collectionName = collectionName,
                status = 1
            )
        if (insertedCollection == null) {
            AiMemoryLog.debugLazy("MemoryDataTest") {
                "addManualCollection name:${DebugSwitches.collectionValue} error, is null"
            }
            return
        }
        // 2. Query the memory id of the page
        val memoryRepository = MemoryRepository.getInstance(AppContextHolder.getContext())
        // nextInt(10) yields 0 to 9. The inclusive loop range below runs one more time than that,
        // so 1 to 10 picks are made; for example, 3 gives 4 picks.
        val randomMemoryIdSize = Random.nextInt(10)
        // Reads the first page of non-deleted memory ids, at most 100 of them. If the page is
        // empty, Random.nextInt(0) below throws IllegalArgumentException, ending the coroutine
        // after the collection was inserted but before any ids are attached.
        val memoryIdList =
            memoryRepository.getMemoryIdsByCreateTime(isDeleted = false, createTime = 0, pageLimit = 100, pageIndex = 0)
        // 3. Randomly get memory ids
        val collectionMemoryIdList = mutableSetOf<String>()
        for (i in 0..randomMemoryIdSize) {
            collectionMemoryIdList.add(memoryIdList[Random.nextInt(memoryIdList.size)])
        }
        // 4. insert Collection memory Id
        CollectionRepository.insertCollectionMemoryIds(
            collectionId = insertedCollection.collectionId,
            crossMemoryIds = collectionMemoryIdList.toList(),
            createType = 1
        )
        AiMemoryLog.debugLazy("MemoryDataTest") {
            "addManualCollection name:${DebugSwitches.collectionValue} collection:$insertedCollection collectionMemoryIdList:$collectionMemoryIdList"
        }
    }

    // insert Collection memory id by id
    private fun insertCollectionMemoryIdById() {
        // Expects 'collectionId#memoryId'. Exactly one memory id is inserted per call, with
        // createType 1, and any fields after the second are ignored.
        val listString = DebugSwitches.collectionValue.split("#")
        CollectionRepository.insertCollectionMemoryIds(
            collectionId = listString[0],
            crossMemoryIds = listOf(listString[1]),
            createType = 1
        )
        AiMemoryLog.debugLazy("MemoryDataTest") {
            "insertCollectionMemoryId listString:${listString} DEBUG_KEY_COLLECTION_VALUE:${DebugSwitches.collectionValue}"
        }
    }

    // insert Collection label id by id
    private fun insertCollectionLabelIdById() {
        // Expects 'collectionId#labelId', the label counterpart of insertCollectionMemoryIdById:
        // one label id per call, createType 1.
        val listString = DebugSwitches.collectionValue.split("#")
        CollectionRepository.insertCollectionLabelIds(
            collectionId = listString[0],
            crossLabelIds = listOf(listString[1]),
            createType = 1
        )
        AiMemoryLog.debugLazy("MemoryDataTest") {
            "insertCollectionLabelId listString:${listString} DEBUG_KEY_COLLECTION_VALUE:${DebugSwitches.collectionValue}"
        }
    }

    // update Collection by id
    private fun updateCollectionStateById() {
        // Expects 'collectionId#state', and the state must parse as an Int. For example, 'abc#2'
        // sets state 2, while 'abc#x' throws NumberFormatException before the repository is
        // called.
        val listString = DebugSwitches.collectionValue.split("#")
        CollectionRepository.updateCollectionState(
            collectionId = listString[0],
            state = listString[1].toInt()
        )
        AiMemoryLog.debugLazy("MemoryDataTest") {
            "updateCollectionState listString:${listString} DEBUG_KEY_COLLECTION_VALUE:${DebugSwitches.collectionValue}"
        }
    }

    // update Collection by request id
    private fun updateCollectionRequestIdById() {
        // Expects 'collectionId#requestId'. The second field is passed to the repository as a
        // string without conversion.
        val listString = DebugSwitches.collectionValue.split("#")
        CollectionRepository.updateCollectionResultRequestId(
            collectionId = listString[0],
            resultRequestId = listString[1]
        )
        AiMemoryLog.debugLazy("MemoryDataTest") {
            "updateCollectionRequestId listString:${listString} DEBUG_KEY_COLLECTION_VALUE:${DebugSwitches.collectionValue}"
        }
    }

    // delete Collection
    private fun deleteCollection() {
        // Expects 'collectionId#flag'. The id is sent as a one-element batch along with the parsed
        // flag, so 'abc#true' passes ids [abc] and isDelete true.
        val listString = DebugSwitches.collectionValue.split("#")
        CollectionRepository.batchUpdateDeleteCollectionByIds(
            collectionIds = listOf(listString[0]),
            isDelete = listString[1].toBoolean()
        )
        AiMemoryLog.debugLazy("MemoryDataTest") {
            "deleteCollection listString:${listString}"
        }
    }

    // Delete Collection memory id by id
    private fun deleteCollectionMemoryId() {
        // Expects 'collectionId#memoryId'. Exactly one memory id is passed to
        // updateDeleteCollectionMemoryIds for that collection.
        val listString = DebugSwitches.collectionValue.split("#")
        CollectionRepository.updateDeleteCollectionMemoryIds(
            collectionId = listString[0],
            crossMemoryIds = listOf(listString[1])
        )

        AiMemoryLog.debugLazy("MemoryDataTest") {
            "deleteCollectionMemoryId listString:${listString} DEBUG_KEY_COLLECTION_VALUE:${DebugSwitches.collectionValue}"
        }
    }

    // delete Collection label id by id
    private fun deleteCollectionLabelId() {
        // Expects 'collectionId#labelId'. Exactly one label id is passed to
        // updateDeleteCollectionLabelIds for that collection.
        val listString = DebugSwitches.collectionValue.split("#")
        CollectionRepository.updateDeleteCollectionLabelIds(
            collectionId = listString[0],
            crossLabelIds = listOf(listString[1])
        )
        AiMemoryLog.debugLazy("MemoryDataTest") {
            "deleteCollectionLabelId listString:${listString} DEBUG_KEY_COLLECTION_VALUE:${DebugSwitches.collectionValue}"
        }
    }

    /**
     * Reached by action code 900. This is the only helper that needs three '#' fields,
     * 'collectionId#limit#flag'. For example, 'abc#5#false' passes memoryLimit 5 and isDelete
     * false. A non-numeric limit throws NumberFormatException, and fewer than three fields throw
     * IndexOutOfBoundsException.
     */
    private suspend fun getMemoryIdsByCollectionId() {
        val listString = DebugSwitches.collectionValue.split("#")
        val collection =
            CollectionRepository.getMemoryCoreFieldListByCollectionId(
                collectionId = listString[0],
                memoryLimit = listString[1].toInt(),
                isDelete = listString[2].toBoolean(),
            )
        AiMemoryLog.debugLazy("MemoryDataTest") {
            "getCollectionById listString:${listString} collection:$collection"
        }
    }
}
