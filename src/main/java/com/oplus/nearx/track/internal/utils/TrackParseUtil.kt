/*
 * Turns stored track events into request JSON and builds the device and app head that goes with
 * them. A head starts as a fresh copy of headDefaults, which is gathered once from PhoneMsgUtil
 * and ContentConfig. A Long headerSwitch then masks single fields bit by bit through isBitSet and
 * pickByBit. buildTrackEventJson and fillHeadFields share one bit layout, where a set bit blanks a
 * field to an empty value; packBalanceHead and packEachField use a different layout, where a set
 * bit removes the key. parseTrackBean goes the other way, decrypting a stored entity and reading
 * back its group, id and track type.
 */
package com.oplus.nearx.track.internal.utils

import android.content.Context
import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.internal.common.content.ContextManager
import com.oplus.nearx.track.internal.common.content.ContentConfig
import com.oplus.nearx.track.internal.common.ntp.NtpHelper
import com.oplus.nearx.track.internal.record.TrackBean
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventEntity
import com.oplus.nearx.track.internal.storage.db.common.entity.AppConfig
import com.oplus.nearx.visulization_assist.FieldLabel
import org.json.JSONObject

object TrackParseUtil {
    private val TAG = "TrackParseUtil"

    /**
     * Hands the entity's data and encryptType to AESUtils together with the caller's key;
     * parseTrackBean treats a null or empty result as unreadable.
     */
    private fun decryptData(eventBean: TrackEventEntity, appKey: String): String? {
        return AESUtils.decryptWithFallback(
            eventBean.data,
            appKey,
            eventBean.encryptType
        )
    }

    /**
     * Operator precedence groups this as (headSwitch shr pos) and 1L. For headSwitch = 5 (binary
     * 101), positions 0 and 2 are set and position 1 is not.
     */
    private fun isBitSet(headSwitch: Long, pos: Int) = (headSwitch shr pos and 1L) != 0L

    /**
     * Returns maskedValue when the bit is set and defaultValue otherwise; e.g. pickByBit(1L shl
     * 20, 20, postTime, 0L) yields 0L. Both arguments are evaluated before the call, so the
     * unmasked value is computed even when it is masked away.
     */
    private fun <T> pickByBit(headerSwitch: Long, pos: Int, defaultValue: T, maskedValue: T): T {
        return if (isBitSet(headerSwitch, pos)) maskedValue else defaultValue
    }

    /**
     * Decrypts with the encrypt key of the TrackApi instance for appId; a null or empty result
     * returns null before any JSON parsing.
     */
    fun parseTrackBean(appId: Long, eventBean: TrackEventEntity): TrackBean? {
        val jsonStr = decryptData(eventBean, TrackApi.getInstance(appId).getEncryptKey())
        if (jsonStr.isNullOrEmpty()) {
            return null
        }
        // Any failure inside the block, such as malformed JSON, is logged at debug level and turns
        // into null rather than propagating.
        return runCatching {
            val jsonObject = JSONObject(jsonStr)
            val headObj = jsonObject.optJSONObject("head")
            val bodyObj = jsonObject.optJSONObject("body")

            if (headObj != null && bodyObj != null) {

                // $event_access is moved from body into head, but an access value already present
                // in head is kept, and the body copy is still dropped.
                val eventAccess = bodyObj.optString("\$event_access")
                if (eventAccess.isNotEmpty()) {
                    bodyObj.remove("\$event_access")
                }
                if (!headObj.has("\$event_access") && eventAccess.isNotEmpty()) {
                    headObj.put("\$event_access", eventAccess)
                }
                // Only group, id and track type are read back; a missing key gives optString's
                // empty string or optInt's 0.
                val event_group = bodyObj.optString(TrackBean.Companion.toJsonKey("event_group"))
                val event_id = bodyObj.optString(TrackBean.Companion.toJsonKey("event_id"))
                val track_type = bodyObj.optInt(TrackBean.Companion.toJsonKey("track_type"))
                TrackBean(
                    event_group = event_group, event_id = event_id, track_type = track_type
                )
            } else {
                // If the head or the body object is missing, the result is a placeholder bean with
                // empty group and id and track type 1, not null.
                TrackBean(event_group = "", event_id = "", track_type = 1)
            }
        }.getOrElse {
            LogHelper.getLogger().d(TAG, LogHelper.getStackTraceString(it))
            null
        }
    }

    /**
     * Builds {head, body} for one event: head is a copy of headDefaults masked by head_switch, and
     * body comes from TrackBean.toJson(eventData).
     */
    fun buildTrackEventJson(eventData: TrackBean, appId: Long): JSONObject {
        var appConfig: AppConfig? = null
        // appConfig is assigned only inside this callback; every later read uses a safe call, so a
        // null config leaves the head without $channel and with an empty custom head.
        ContextManager.getTrackApiConfig(appId) {
            appConfig = it
        }
        val jsonObject = JSONObject()
        val headerSwitch = eventData.head_switch
        // If copying the defaults fails, the still-empty object is returned at once.
        val headObj = try {
            JSONObject(headDefaults)
        } catch (e: Exception) {
            LogHelper.getLogger().d(TAG, LogHelper.getStackTraceString(e))
            return jsonObject
        }
        // Bit layout here: 0 client_id, 1 client_type, 2 custom_client_id, 3 ouid, 4 duid, 5 to 14
        // brand through carrier, 16 to 19 region through app_id, 21 app_uuid, 23 to 31 app_package
        // through event_access. Bits 15, 20 and 22 are not read. A set bit writes an empty string,
        // an empty object or 1 instead of removing the key.
        try {
            // client_id is blanked for every track type other than 1, even when bit 0 is clear.
            if (eventData.track_type != 1 || isBitSet(headerSwitch, 0)) {
                headObj.put("\$client_id", "")
            }
            if (isBitSet(headerSwitch, 1)) {
                headObj.put("\$client_type", "")
            }
            if (isBitSet(headerSwitch, 2)) {
                headObj.put("\$custom_client_id", "")
            } else {
                // The else branches add fields that headDefaults lacks, and these are read fresh
                // at call time.
                headObj.put("\$custom_client_id", TrackApi.getInstance(appId).getCustomClientId())
            }
            if (isBitSet(headerSwitch, 3)) {
                headObj.put("\$ouid", "")
            }
            if (isBitSet(headerSwitch, 4)) {
                headObj.put("\$duid", "")
            }
            if (isBitSet(headerSwitch, 5)) {
                headObj.put("\$brand", "")
            }
            if (isBitSet(headerSwitch, 6)) {
                headObj.put("\$model", "")
            }
            if (isBitSet(headerSwitch, 7)) {
                headObj.put("\$platform", "")
            }
            if (isBitSet(headerSwitch, 8)) {
                headObj.put("\$os_version", "")
            }
            if (isBitSet(headerSwitch, 9)) {
                headObj.put("\$rom_version", "")
            }
            if (isBitSet(headerSwitch, 10)) {
                headObj.put("\$android_version", "")
            }
            if (isBitSet(headerSwitch, 11)) {
                headObj.put("\$sdk_package_name", "")
            }
            if (isBitSet(headerSwitch, 12)) {
                headObj.put("\$sdk_version", "")
            }
            if (isBitSet(headerSwitch, 13)) {
                headObj.put("\$channel", "")
            } else {
                // A null channel makes put remove the key, so the head then has no $channel.
                headObj.put("\$channel", appConfig?.channel)
            }
            if (isBitSet(headerSwitch, 14)) {
                headObj.put("\$carrier", "")
            }
            if (isBitSet(headerSwitch, 16)) {
                headObj.put("\$region", "")
            }
            if (isBitSet(headerSwitch, 17)) {
                headObj.put("\$region_mark", "")
            }
            if (isBitSet(headerSwitch, 18)) {
                headObj.put("\$multi_user_id", "")
            }
            if (isBitSet(headerSwitch, 19)) {
                headObj.put("\$app_id", "")
            } else {
                headObj.put("\$app_id", appId.toString())
            }
            if (isBitSet(headerSwitch, 21)) {
                headObj.put("\$app_uuid", "")
            }
            if (isBitSet(headerSwitch, 23)) {
                headObj.put("\$app_package", "")
            }
            if (isBitSet(headerSwitch, 24)) {
                headObj.put("\$app_version", "")
            }
            if (isBitSet(headerSwitch, 25)) {
                headObj.put("\$user_id", "")
            } else {
                headObj.put("\$user_id", TrackApi.getInstance(appId).getUserId())
            }
            if (isBitSet(headerSwitch, 26)) {
                headObj.put("\$cloud_config_product_version", "")
            } else {
                headObj.put(
                    "\$cloud_config_product_version",
                    ContextManager.getTrackApi(appId).getRemoteConfig().getEventGroups()
                )
            }
            if (isBitSet(headerSwitch, 27)) {
                headObj.put("\$custom_head", JSONObject())
            } else {
                // An unparseable customHead string and a null config both produce an empty object.
                val customHeadObj = try {
                    appConfig?.let { JSONObject(it.customHead) } ?: JSONObject()
                } catch (e: Exception) {
                    JSONObject()
                }
                headObj.put("\$custom_head", customHeadObj)
            }
            if (isBitSet(headerSwitch, 28)) {
                headObj.put("\$region_code", "")
            }
            if (isBitSet(headerSwitch, 29)) {
                headObj.put("\$app_version_code", "")
            }
            if (isBitSet(headerSwitch, 30)) {
                // Bit 30 forces the head's track type to 1, whatever the event's own type is.
                headObj.put("\$track_type", 1)
            } else {
                headObj.put("\$track_type", eventData.track_type)
            }

            if (isBitSet(headerSwitch, 31)) {
                headObj.put("\$event_access", "")
            } else {
                headObj.put("\$event_access", eventData.event_access)
            }

            // head and body are put only after every field is set, so an exception anywhere above,
            // including in toJson, returns an empty object.
            val bodyObj = TrackBean.toJson(eventData)
            jsonObject.put("head", headObj)
            jsonObject.put("body", bodyObj)
        } catch (e: Exception) {
            LogHelper.getLogger().d(TAG, LogHelper.getStackTraceString(e))
        }
        return jsonObject
    }

    /**
     * Refreshes per-send fields on headJson in place and returns it. It uses the same bit layout
     * as buildTrackEventJson, plus bit 15 for $access and bit 20 for $post_time. A null headJson
     * skips every put and returns null.
     */
    fun fillHeadFields(
        appId: Long, headJson: JSONObject?, postTime: Long, headerSwitch: Long
    ): JSONObject? {
        val phone = PhoneMsgUtil
        val deviceId = phone.getDuid()

        // client_id and client_type are written only when neither duid nor ouid is available;
        // otherwise the values already in the head stay. The unmasked client_type is the integer
        // 2, and the masked one is an empty string.
        if (deviceId.isNullOrBlank() && phone.getOuid().isNullOrBlank()) {
            headJson?.put("\$client_id", pickByBit(headerSwitch, 0, TrackApi.getInstance(appId).getClientId(), ""))
            headJson?.put("\$client_type", pickByBit(headerSwitch, 1, 2, ""))
        }

        headJson?.put(
            "\$custom_client_id", pickByBit(headerSwitch, 2, TrackApi.getInstance(appId).getCustomClientId(), "")
        )
        // ouid, duid and region are reread here, replacing the values that headDefaults captured
        // once.
        headJson?.put("\$ouid", pickByBit(headerSwitch, 3, phone.getOuid(), ""))
        headJson?.put("\$duid", pickByBit(headerSwitch, 4, phone.getDuid(), ""))

        headJson?.put(
            "\$access", pickByBit(
                headerSwitch, 15, NetworkUtil.getNetworkTypeName(ContentConfig.context), ""
            )
        )

        headJson?.put("\$region", pickByBit(headerSwitch, 16, ContentConfig.region(), ""))
        // With bit 20 set, 0L is sent as the post time instead of the caller's postTime.
        headJson?.put("\$post_time", pickByBit(headerSwitch, 20, postTime, 0L))
        headJson?.put("\$user_id", pickByBit(headerSwitch, 25, TrackApi.getInstance(appId).getUserId(), ""))

        return headJson
    }

    /**
     * 将指定对象通过反射添加fielLabel注解到jsonobject中
     */
    fun injectAnnotatedFields(target: Any?, container: JSONObject) {
        // The walk starts at the object's own class and climbs through superclasses, stopping
        // before Any. Subclass fields are put first, so a superclass field with the same key
        // overwrites them.
        target ?: return
        var clazz: Class<*> = target.javaClass
        do {
            val declaredFields = clazz.declaredFields
            for (field in declaredFields) {
                val annotation = field.getAnnotation(FieldLabel::class.java)
                annotation?.let {
                    // An empty label falls back to the Java field name; isAccessible lets private
                    // fields be read.
                    val key = if (it.value.isEmpty()) field.name else it.value
                    field.isAccessible = true
                    container.put(key, field.get(target))
                }
            }
            clazz = clazz.superclass as Class<*>
        } while (clazz != Any::class.java)
    }

    /**
     * Built once, when the object is first initialized, from ContentConfig.context and
     * PhoneMsgUtil at that moment. Callers copy it with JSONObject(headDefaults), so their puts do
     * not change this shared map.
     */
    private val headDefaults: HashMap<String, Any?> = hashMapOf<String, Any?>().apply {
        val ctx = ContentConfig.context
        val phone = PhoneMsgUtil
        put("\$client_id", phone.getClientId())
        put("\$client_type", phone.getClientType())
        put("\$ouid", phone.getOuid())
        put("\$duid", phone.getDuid())
        put("\$brand", phone.getBrand())
        put("\$model", phone.getModel())
        put("\$platform", phone.getPlatform())
        put("\$os_version", phone.getOsVersion())
        put("\$rom_version", phone.getRomVersion())
        put("\$android_version", phone.getAndroidVersion())
        put("\$sdk_package_name", ContentConfig.getSdkPackageName())
        put("\$sdk_version", 30420)
        put("\$carrier", phone.getCarrier(ctx))
        put("\$region",ContentConfig.region())
        put("\$region_mark", phone.getRegionMark())
        put("\$multi_user_id", phone.getMultiUserId())
        put("\$app_uuid", phone.getAppUuid())
        put("\$app_package", ctx.packageName)
        put("\$app_version", phone.getAppVersion())
        put("\$region_code", phone.getRegionCode())
        put("\$app_version_code", phone.getAppVersionCode().toString())
    }

    /**
     * Builds a head with the packEachField layout. The copy of headDefaults is filled inside the
     * config callback, and the object is returned once getTrackApiConfig returns.
     */
    fun packBalanceHead(appId: Long, headerSwitch: Long): JSONObject {
        val headerJSONObject = JSONObject(headDefaults)
        ContextManager.getTrackApiConfig(appId) { config ->
            var postTimeComplete = 0L
            NtpHelper.getTime(callback = { originTime, _ ->
                postTimeComplete = originTime
            })
            packEachField(
                headerJSONObject,
                ContentConfig.context,
                appId,
                config,
                postTimeComplete,
                headerSwitch
            )
        }

        return headerJSONObject
    }

    /**
     * This layout differs from buildTrackEventJson: bit 3 is duid here but ouid there, and ouid
     * sits at bit 16. Fields with else branches are written whenever their bit is clear:
     * custom_client_id, app_id, post_time, channel, access, app_name, user_id and
     * cloud_config_product_version. The rest keep the value copied from headDefaults.
     */
    private fun packEachField(
        headJson: JSONObject?,
        ctx: Context,
        appId: Long,
        appConfig: AppConfig?,
        postTimeComplete: Long,
        headerSwitch: Long
    ) {
        // Each set bit of headerSwitch removes its field from the head

        if (isBitSet(headerSwitch, 0)) {
            headJson?.put("\$client_id", null)
        }
        if (isBitSet(headerSwitch, 1)) {
            headJson?.put("\$client_type", null)
        }
        if (isBitSet(headerSwitch, 2)) {
            headJson?.put("\$custom_client_id", null)
        } else {
            headJson?.put(
                "\$custom_client_id", TrackApi.getInstance(appId).getCustomClientId()
            )
        }
        if (isBitSet(headerSwitch, 3)) {
            headJson?.put("\$duid", null)
        }
        if (isBitSet(headerSwitch, 4)) {
            headJson?.put("\$brand", null)
        }
        if (isBitSet(headerSwitch, 5)) {
            headJson?.put("\$model", null)
        }
        if (isBitSet(headerSwitch, 6)) {
            headJson?.put("\$platform", null)
        }
        if (isBitSet(headerSwitch, 7)) {
            headJson?.put("\$os_version", null)
        }
        if (isBitSet(headerSwitch, 8)) {
            headJson?.put("\$rom_version", null)
        }
        if (isBitSet(headerSwitch, 9)) {
            headJson?.put("\$android_version", null)
        }
        if (isBitSet(headerSwitch, 10)) {
            headJson?.put("\$sdk_version", null)
        }
        if (isBitSet(headerSwitch, 11)) {
            headJson?.put("\$app_id", null)
        } else {
            headJson?.put("\$app_id", appId.toString())
        }
        if (isBitSet(headerSwitch, 12)) {
            headJson?.put("\$post_time", null)
        } else {
            // With bit 12 clear, the NTP time is written, which is 0 when no callback value was
            // stored.
            headJson?.put("\$post_time", postTimeComplete)
        }
        if (isBitSet(headerSwitch, 13)) {
            headJson?.put("\$app_package", null)
        }
        if (isBitSet(headerSwitch, 14)) {
            headJson?.put("\$app_version", null)
        }
        if (isBitSet(headerSwitch, 15)) {
            headJson?.put("\$region_code", null)
        }
        if (isBitSet(headerSwitch, 16)) {
            headJson?.put("\$ouid", null)
        }
        if (isBitSet(headerSwitch, 17)) {
            headJson?.put("\$sdk_package_name", null)
        }
        if (isBitSet(headerSwitch, 18)) {
            headJson?.put("\$channel", null)
        }else{
            // With a null appConfig, this put also leaves the head without $channel.
            headJson?.put("\$channel", appConfig?.channel)
        }
        if (isBitSet(headerSwitch, 19)) {
            headJson?.put("\$carrier", null)
        }
        if (isBitSet(headerSwitch, 20)) {
            headJson?.put("\$access", null)
        } else{
            headJson?.put(
                "\$access", NetworkUtil.getNetworkTypeName(ctx)
            )
        }
        if (isBitSet(headerSwitch, 21)) {
            headJson?.put("\$region", null)
        }
        if (isBitSet(headerSwitch, 22)) {
            headJson?.put("\$region_mark", null)
        }
        if (isBitSet(headerSwitch, 23)) {
            headJson?.put("\$multi_user_id", null)
        }
        if (isBitSet(headerSwitch, 24)) {
            headJson?.put("\$app_uuid", null)
        }
        if (isBitSet(headerSwitch, 25)) {
            headJson?.put("\$app_name", null)
        }else{
            headJson?.put(
                "\$app_name", PhoneMsgUtil.getAppName()
            )
        }
        if (isBitSet(headerSwitch, 26)) {
            headJson?.put("\$user_id", null)
        } else {
            headJson?.put(
                "\$user_id", TrackApi.getInstance(appId).getUserId()
            )
        }
        if (isBitSet(headerSwitch, 27)) {
            headJson?.put(
                "\$cloud_config_product_version", null
            )
        } else {
            headJson?.put(
                "\$cloud_config_product_version",
                ContextManager.getTrackApi(appId).getRemoteConfig().getEventGroups()
            )
        }
        if (isBitSet(headerSwitch, 28)) {
            headJson?.put("\$app_version_code", null)
        }
    }
}
