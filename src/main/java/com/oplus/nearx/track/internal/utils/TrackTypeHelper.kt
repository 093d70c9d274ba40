/*
 * Works out which track types are enabled, as a bitmask and as a fixed-width binary string kept in
 * shared companion state. Each entry of trackTypes owns one bit. Types with a settings name take
 * their state from Settings.Global or Settings.System, and the rest come from SharedPreferences.
 * initParams must run first, because it sets the width used for zero-padding. checkTrackType and
 * getTrackTypeBinary then merge system and user bits and store the padded string, and
 * parseTrackTypeList turns such a string back into a list of types.
 */
package com.oplus.nearx.track.internal.utils

import android.provider.Settings
import android.text.TextUtils
import com.oplus.nearx.track.TrackTypeBean
import com.oplus.nearx.track.internal.common.content.ContentConfig
import com.oplus.nearx.track.internal.storage.sp.SharePreferenceHelper
import java.util.concurrent.atomic.AtomicBoolean

class TrackTypeHelper {

    companion object {

        private var trackTypesDecimalDefault: Int = 0

        private var maxBinaryFigures: Int = 0

        /**
         * Table order matters: entry i matches the i-th character from the right in
         * parseTrackTypeList. Each trackType value is a separate bit: 1, 2 and 4.
         */
        private val trackTypes: Array<TrackTypeBean> = arrayOf(
            TrackTypeBean(1),

            TrackTypeBean(2, "oplus_customize_cta_user_experience"),

            TrackTypeBean(4, "oplus_customize_system_stable_plan_switch")

        )

        private var trackTypeBinary = ""

        private var systemTrackType = -1

        private var userTrackTypeDecimal = -1

        /**
         * -1 means not read yet. getUserTrackTypeInit then loads the value from preferences once
         * and reuses it.
         */
        private var userTrackTypeInit = -1

        private val firstCheck = AtomicBoolean(true)

        fun initParams() {
            initTrackTypeDefaults()
        }

        fun checkTrackType() {
            // On isOsVersion11_3 the settings are read again on every call. Otherwise the value
            // from the first call is kept, and firstCheck marks that it has been read.
            if (isOsVersion11_3) {
                systemTrackType = getSystemTrackTypeDecimal()
            } else if (firstCheck.get()) {
                systemTrackType = getSystemTrackTypeDecimal()
                firstCheck.set(false)
            }
            Logger.debug(TAG, "TrackTypeHelper", "checkTrackType systemTrackType[$systemTrackType]")

            // Named infix calls like and/or share one precedence and run left to right, so this is
            // (system and not init) or user. Bits listed in the user init mask are dropped from
            // the system mask, then the stored user bits are added. For example, system 6, init 1
            // and user 0 give 6, binary "110".
            val trackOutsideTrackTypeDecimal =
                systemTrackType and getUserTrackTypeInit().inv() or getUserTrackTypeDecimal()
            val trackOutsideTrackTypeBinary = Integer.toBinaryString(trackOutsideTrackTypeDecimal)
            // 头部补足
            trackTypeBinary = appendTrackTypeToMaxFigures(trackOutsideTrackTypeBinary)
            Logger.debug(
                TAG, "TrackTypeHelper", "checkTrackType trackTypeBinary[$trackTypeBinary]"
            )
        }

        fun getTrackTypeBinary(): String {
            return computeTrackTypeBinary()
        }

        fun parseTrackTypeList(base: String): List<Int> {
            val mutableList = mutableListOf<Int>()
            // Only a string exactly as wide as trackTypes is accepted. An unpadded value (made
            // before initParams) or a wider one gives an empty list.
            if (base.length != trackTypes.size) {
                Logger.debug(
                    TAG,
                    "TrackTypeHelper",
                    "parasTrackTypeList() sp binary length not match trackTypeArray size"
                )
                return mutableList
            }

            // The walk starts at the rightmost character, which maps to trackTypes[0]. For "110"
            // it checks '0' for type 1, then '1' for type 2 and '1' for type 4, giving [2, 4].
            for (index in base.length - 1 downTo 0) {
                val trackTypeBean = trackTypes[base.length - 1 - index]
                if (base[index].toString() == "1") {
                    mutableList.add(trackTypeBean.trackType)
                }
            }
            Logger.debug(TAG, "TrackTypeHelper", "parasTrackTypeList() trackTypes=$mutableList")

            return mutableList
        }

        private fun readSystemProperty(systemProperty: String): Int {
            // -3 is returned for an empty name, a setting found in neither table, or a failed
            // read.
            if (TextUtils.isEmpty(systemProperty)) {
                return -3
            }
            return try {
                var property =
                    Settings.Global.getInt(
                        ContentConfig.context.contentResolver,
                        systemProperty,
                        -3
                    )
                if (property == -3) {
                    property =
                        Settings.System.getInt(
                            ContentConfig.context.contentResolver,
                            systemProperty,
                            -3
                        )
                }
                property
            } catch (e: Exception) {
                Logger.warn(
                    TAG, "TrackTypeHelper", e.toString()
                )
                -3
            }
        }

        /**
         * 有systemProperty 走系统属性
         */
        private fun getSystemTrackTypeDecimal(): Int {
            var trackTypeDecimal = 0
            for (trackTypeBean in trackTypes) {
                // Only entries with a settings name contribute here. The other bits stay 0 and
                // come from the user preferences instead.
                if (trackTypeBean.systemProperty.isNotEmpty()) {
                    val property = readSystemProperty(trackTypeBean.systemProperty)
                    Logger.debug(
                        TAG, "TrackTypeHelper", "getSystemTrackTypeDecimalRealTime systemProperty=[" +
                                trackTypeBean.systemProperty + "] trackType=[" + trackTypeBean.trackType + "] property=[$property]"
                    )
                    trackTypeDecimal =
                        mergeTrackType(property, trackTypeDecimal, trackTypeBean.trackType)
                }

                Logger.debug(
                    TAG,
                    "TrackTypeHelper",
                    "getSystemTrackTypeDecimalRealTime trackTypeDecimal=[$trackTypeDecimal]"
                )
            }
            Logger.debug(
                TAG, "TrackTypeHelper", "getSystemTrackTypeDecimalRealTime trackTypeDecimal is " +
                        trackTypeDecimal
            )
            return trackTypeDecimal
        }

        private fun mergeTrackType(newTrackType: Int, trackType: Int, trackTypeBean: Int): Int {
            return when (newTrackType) {
                // A value of 1 or a missing setting (-3) turns the bit on, and 0 turns it off. Any
                // other value returns 0, which drops every bit merged so far. With values 1 then 0
                // for types 2 and 4, the result is 2.
                1, -3 -> trackType or trackTypeBean
                0 -> trackType and trackTypeBean.inv()
                else -> 0
            }
        }

        private fun computeTrackTypeBinary(): String {
            // Unlike checkTrackType, this always reads the settings again, skips the cached
            // systemTrackType and overwrites trackTypeBinary.
            val trackOutsideTrackTypeDecimal =
                getSystemTrackTypeDecimal() and getUserTrackTypeInit().inv() or getUserTrackTypeDecimal()
            val trackOutsideTrackTypeBinary =
                Integer.toBinaryString(trackOutsideTrackTypeDecimal)
            // 头部补足
            trackTypeBinary = appendTrackTypeToMaxFigures(trackOutsideTrackTypeBinary)

            Logger.debug(
                TAG,
                "TrackTypeHelper",
                "getTrackTypeBinary trackTypeBinary[$trackTypeBinary]"
            )
            return trackTypeBinary
        }

        private fun getUserTrackTypeInit(): Int {
            // The default is the OR of the types without a settings name. It is used when
            // TRACK_TYPES_USER_HAS_INIT was never stored.
            if (userTrackTypeInit == -1) {
                var trackTypeUserDefaultDecimal = 0

                for (trackTypeBean in trackTypes) {
                    if (trackTypeBean.systemProperty.isEmpty()) {
                        trackTypeUserDefaultDecimal =
                            trackTypeUserDefaultDecimal or trackTypeBean.trackType
                    }
                }
                userTrackTypeInit = SharePreferenceHelper.getPreferences().getInt(
                    "TRACK_TYPES_USER_HAS_INIT", trackTypeUserDefaultDecimal
                )
            }
            return userTrackTypeInit
        }

        private fun getUserTrackTypeDecimal(): Int {
            var trackTypeUserDecimal = 0
            for (trackTypeBean in trackTypes) {
                if (trackTypeBean.systemProperty.isEmpty()) {
                    trackTypeUserDecimal =
                        trackTypeUserDecimal or trackTypeBean.trackType
                }
            }
            // Read from preferences on every call, with the same default as the init mask, so a
            // newly stored value takes effect on the next call.
            userTrackTypeDecimal = SharePreferenceHelper.getPreferences().getInt(
                "TRACK_TYPES_USER_DECIMAL", trackTypeUserDecimal
            )
            return userTrackTypeDecimal
        }

        private fun initTrackTypeDefaults() {
            val trackTypeBean = trackTypes
            var trackTypeBinary = StringBuffer()
            var trackTypeDecimalDefault = 0
            for (trackType in trackTypeBean) {
                trackTypeBinary = trackTypeBinary.append("1")
                // OR-ing every type gives 1 or 2 or 4 = 7, and the padding width becomes the table
                // size, 3.
                trackTypeDecimalDefault = trackTypeDecimalDefault or trackType.trackType
            }

            this.trackTypesDecimalDefault = trackTypeDecimalDefault
            this.maxBinaryFigures = trackTypes.size
            Logger.debug(
                TAG, "TrackTypeHelper", "initTrackTypeDefaultParams TRACK_TYPES_DECIMAL_DEFAULT[" +
                        trackTypesDecimalDefault + "], TRACK_TYPES_MAX_BINARY_FIGURES[" + maxBinaryFigures + "]"
            )
        }

        private fun appendTrackTypeToMaxFigures(trackTypeBinary: String): String {
            // Strings already at or past maxBinaryFigures pass through unchanged. While
            // maxBinaryFigures is still 0, nothing is padded, and the 32-character string of a
            // negative mask is kept whole.
            if (trackTypeBinary.length >= maxBinaryFigures) {
                return trackTypeBinary
            }
            val buffer = StringBuffer(trackTypeBinary)
            // Zeros are added at the front until the width is reached, so "10" with width 3
            // becomes "010".
            while (buffer.length < maxBinaryFigures) {
                buffer.insert(0, "0")
            }
            Logger.debug(TAG, "TrackTypeHelper", "appendTrackTypeToMaxFigures : $buffer")
            return buffer.toString()
        }

        private val isOsVersion11_3 by lazy { PhoneMsgUtil.isOsVersion11_3() }
    }
}
