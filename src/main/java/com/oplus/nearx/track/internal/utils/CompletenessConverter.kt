/*
 * Converts completeness records to and from JSON so they can pass between processes. toJson writes
 * each record with an uploadType chosen by its class, and fromJson reads that field back to pick
 * one of the three parse functions, so a record keeps its class through a round trip. Parsing
 * never throws: bad text gives null.
 */
package com.oplus.nearx.track.internal.utils

import com.oplus.nearx.track.internal.common.UploadType
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceCompleteness
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceHashCompleteness
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceRealtimeCompleteness
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.CompletenessRecord
import org.json.JSONArray
import org.json.JSONObject

/**
 * Completeness records as JSON text, for passing them between processes. "uploadType" tells which
 * table (record class) a record belongs to.
 */
object CompletenessConverter {

    fun toJson(record: CompletenessRecord): JSONObject = JSONObject().apply {
        put("_id", record._id)
        put("eventTime", record.eventTime)
        put("createNum", record.createNum)
        put("uploadNum", record.uploadNum)
        put("sequenceId", record.sequenceId)
        // Chosen by runtime class: a record that is neither realtime nor hash, a plain
        // BalanceCompleteness included, is written as TIMING.
        put(
            "uploadType", when (record) {
                is BalanceRealtimeCompleteness -> UploadType.REALTIME.value()
                is BalanceHashCompleteness -> UploadType.HASH.value()
                else -> UploadType.TIMING.value()
            }
        )
    }

    /** The body of a balance upload: the records of the three tables, each as toJson gives it. */
    fun toJson(
        records: List<CompletenessRecord>?,
        realtimeRecords: List<CompletenessRecord>?,
        hashRecords: List<CompletenessRecord>?
    ): JSONObject = JSONObject().apply {
        // A null list becomes an empty array, so all three keys are always present.
        put("timing", JSONArray(records.orEmpty().map { toJson(it) }))
        put("realtime", JSONArray(realtimeRecords.orEmpty().map { toJson(it) }))
        put("hash", JSONArray(hashRecords.orEmpty().map { toJson(it) }))
    }

    /** The record of the class its "uploadType" names; null for text that is not a JSON object. */
    fun fromJson(json: String): CompletenessRecord? = runCatching {
        // The text is parsed here only for its type and again inside the chosen parser; a missing
        // or unknown uploadType falls back to the plain record.
        when (JSONObject(json).optInt("uploadType", UploadType.TIMING.value())) {
            UploadType.REALTIME.value() -> parseRealtimeCompleteness(json)
            UploadType.HASH.value() -> parseHashCompleteness(json)
            else -> parseCompleteness(json)
        }
    }.getOrNull()

    /**
     * Missing numbers read as 0 and a missing sequenceId as "0", e.g. {"_id":5} gives a record
     * with _id 5, eventTime 0, createNum 0, uploadNum 0 and sequenceId "0".
     */
    fun parseCompleteness(json: String): BalanceCompleteness? = runCatching {
        JSONObject(json).run {
            BalanceCompleteness(
                optLong("_id"), optLong("eventTime"), optLong("createNum"), optLong("uploadNum"),
                optString("sequenceId", "0")
            )
        }
    }.getOrNull()

    /**
     * Same fields and defaults as parseCompleteness; only the class differs.
     */
    fun parseRealtimeCompleteness(json: String): BalanceRealtimeCompleteness? = runCatching {
        JSONObject(json).run {
            BalanceRealtimeCompleteness(
                optLong("_id"), optLong("eventTime"), optLong("createNum"), optLong("uploadNum"),
                optString("sequenceId", "0")
            )
        }
    }.getOrNull()

    fun parseHashCompleteness(json: String): BalanceHashCompleteness? = runCatching {
        JSONObject(json).run {
            BalanceHashCompleteness(
                optLong("_id"), optLong("eventTime"), optLong("createNum"), optLong("uploadNum"),
                optString("sequenceId", "0")
            )
        }
    }.getOrNull()
}
