/*
 * Exposes named key-value stores to other callers through ContentProvider.call. The method names
 * CLEAR_CACHE, SAVE and LOAD dispatch to clearCache, saveToFile and loadFromFile, with the arg
 * string naming the store file and the extras Bundle carrying the key, the value and an encryption
 * flag under the EXTRA_ constants. Each handler uses that flag to choose between SpUtilsFactory's
 * encrypted store and its fallback store. Results go back in a Bundle under EXTRA_RESULT: a
 * Boolean for saves and clears, and the stored String for loads. A read-write lock serializes
 * saves and clears against every other call, and the query, insert, update, delete and getType
 * entry points do nothing.
 */
package com.platform.usercenter.account.ams.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import com.calnotec.SpUtils
import com.calnotec.SpUtilsFactory
import com.calvatro.SdkVersion
import com.platform.usercenter.common.util.AcLogUtil
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

class AcAccountSdkInitProvider : ContentProvider() {

    /**
     * Built once on first use; Kotlin's default lazy is synchronized, so concurrent first calls
     * share one lock instance.
     */
    private val lock by lazy { ReentrantReadWriteLock() }

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        AcLogUtil.i(TAG, "call method: $method, fileName: $arg")
        // A missing or empty file name returns null before any method is matched, so even unknown
        // methods get null here rather than the superclass result.
        if (arg.isNullOrEmpty()) {
            return null
        }
        when (method) {
            "CLEAR_CACHE" -> lock.write {
                // The return inside the write block leaves call directly, and the write helper
                // releases the lock in its finally on the way out.
                return clearCache(arg, extras)
            }

            "SAVE" -> lock.write {
                return saveToFile(arg, extras)
            }

            // reads may run concurrently, writes and clears are exclusive
            "LOAD" -> lock.read {
                return loadFromFile(arg, extras)
            }

            else -> {
                return super.call(method, arg, extras)
            }
        }
    }

    /**
     * When EXTRA_SP_KEY is present only that key is removed; otherwise the whole store is cleared.
     * EXTRA_RESULT carries the Boolean from remove or clear, and stays false if no store was
     * obtained.
     */
    private fun clearCache(fileName: String, extras: Bundle?): Bundle {
        val context = context
        val bundle = Bundle()
        var writeResult = false
        if (context != null) {
            try {
                // Null extras and an absent flag both select the fallback store, because comparing
                // null with true yields false.
                val oldSp =
                    if (extras?.getBoolean(EXTRA_SP_MUST_ENCRYPTED, false) == true) {
                        SpUtilsFactory.getEncryptedSp(fileName, context)
                    } else {
                        SpUtilsFactory.getSpWithFallback(fileName, context)
                    }
                val spKey = extras?.getString(EXTRA_SP_KEY)
                if (oldSp != null) {
                    writeResult =
                        if (spKey != null) {
                            oldSp.remove(spKey)
                        } else {
                            oldSp.clear(context)
                        }
                }
                AcLogUtil.i(
                    TAG,
                    "clearCache file " + fileName + " " + writeResult
                )
                bundle.putBoolean(EXTRA_RESULT, writeResult)
            } catch (t: Throwable) {
                // When anything throws, the Bundle goes back without an EXTRA_RESULT entry, so a
                // caller's getBoolean falls back to its own default.
                AcLogUtil.e(
                    TAG,
                    "clearCache file $fileName error! $t"
                )
            }
        } else {
            AcLogUtil.e(
                TAG,
                "clearCache error! context is null"
            )
            bundle.putBoolean(EXTRA_RESULT, writeResult)
        }
        return bundle
    }

    /**
     * Returns null, not an empty Bundle, for missing extras, a missing key, no store, or no stored
     * value, so callers must read null as nothing stored.
     */
    private fun loadFromFile(fileName: String, extras: Bundle?): Bundle? {
        val extra = extras
        if (extra == null) {
            AcLogUtil.e(
                TAG,
                "loadFromFile $fileName error! extras is null."
            )
            return null
        }
        val spKey = extra.getString(EXTRA_SP_KEY)
        if (spKey.isNullOrEmpty()) {
            AcLogUtil.e(
                TAG,
                "loadFromFile $fileName error! sp key is null."
            )
            return null
        }
        val sp: SpUtils? =
            if (extra.getBoolean(EXTRA_SP_MUST_ENCRYPTED, false)) {
                SpUtilsFactory.getEncryptedSp(fileName, context!!)
            } else {
                SpUtilsFactory.getSpWithFallback(fileName, context!!)
            }
        // With the empty-string default, an absent key and a stored empty value look the same, and
        // both end in a null return below.
        val data = sp?.get(spKey, "")
        AcLogUtil.i(
            TAG,
            "loadFromFile $fileName finish, value is null? ${data.isNullOrEmpty()}"
        )
        if (data.isNullOrEmpty()) {
            return null
        }
        val bundle = Bundle()
        bundle.putString(EXTRA_RESULT, data)
        return bundle
    }

    /**
     * Checks run in the order extras, key, value, and the first failure returns false before any
     * store is opened. An empty value counts as missing, so this path never stores an empty
     * string.
     */
    private fun saveToFile(fileName: String, extras: Bundle?): Bundle {
        val bundle = Bundle()
        if (extras == null) {
            bundle.putBoolean(EXTRA_RESULT, false)
            AcLogUtil.e(
                TAG,
                "saveToFile $fileName error! extras is null."
            )
            return bundle
        }
        val spKey = extras.getString(EXTRA_SP_KEY)
        if (spKey.isNullOrEmpty()) {
            bundle.putBoolean(EXTRA_RESULT, false)
            AcLogUtil.e(
                TAG,
                "saveToFile $fileName error! sp key is null."
            )
            return bundle
        }
        val spValue = extras.getString(EXTRA_SP_VALUE)
        if (spValue.isNullOrEmpty()) {
            bundle.putBoolean(EXTRA_RESULT, false)
            AcLogUtil.e(
                TAG,
                "saveToFile $fileName error! sp value is null."
            )
            return bundle
        }
        val sp: SpUtils? =
            if (extras.getBoolean(EXTRA_SP_MUST_ENCRYPTED, false)) {
                SpUtilsFactory.getEncryptedSp(fileName, context!!)
            } else {
                SpUtilsFactory.getSpWithFallback(fileName, context!!)
            }
        // A null store yields false through the elvis, the same result as a failed put.
        val writeResult = sp?.put(spKey, spValue) ?: false
        AcLogUtil.i(TAG, "write file $fileName $writeResult")
        bundle.putBoolean(
            EXTRA_RESULT, writeResult
        )
        return bundle
    }

    /**
     * Returns false only when no context is attached; otherwise it just logs the SDK version and
     * the package name.
     */
    override fun onCreate(): Boolean {
        val context = this.context
        if (context == null) {
            AcLogUtil.e(
                TAG,
                "initialization context is null "
            )
            return false
        }

        AcLogUtil.i(
            TAG,
            "initialization accountSDKVersion=${SdkVersion.getVersion()} pkg name = ${context.packageName}"
        )
        return true
    }

    /**
     * The standard data-access methods are stubs; every exchange goes through call.
     */
    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }


    override fun getType(uri: Uri): String? {
        return null
    }


    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }


    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }


    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        return 0
    }

    companion object {
        private const val TAG = "AcAccountSdkInitProvider"
        /**
         * These strings are the Bundle keys shared with callers; changing a value breaks any
         * caller that still sends the old one.
         */
        const val EXTRA_RESULT = "EXTRA_RESULT"
        const val EXTRA_SP_KEY = "EXTRA_SP_KEY"
        const val EXTRA_SP_VALUE = "EXTRA_SP_VALUE"
        const val EXTRA_SP_MUST_ENCRYPTED = "EXTRA_SP_MUST_ENCRYPTED"
    }
}
