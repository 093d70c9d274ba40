/*
 * Error codes carry a number, an operation key and a message, and are passed back to callers
 * inside a Uri query. appendMsgToUri writes a code onto a Uri, and fromUri reads it back by
 * comparing the errorCode parameter with each entry's code.
 */
package com.oplus.aimemory.provider.enum_

import android.net.Uri

enum class ErrorCode(val code: Int, val key: String, val msg: String) {
    // insert
    INSERT_URI_NOT_MATCH(101, "insert", "uri not match！"),
    INSERT_INDEX_ERROR(102, "insert", "indexData json is null or error!"),
    INSERT_INDEX_NOT_COMPLETE(103, "insert", "indexData is not complete!"),
    INSERT_SCENE_NAME_ERROR(104, "insert", "sceneName is error!"),
    INSERT_SCENE_ERROR(105, "insert", "sceneData json is null or error!"),
    INSERT_SCENE_NOT_COMPLETE(106, "insert", "sceneData is not complete!"),
    INSERT_FILE_FAIL(107, "insert", "insert file error!"),
    INSERT_ERROR(108, "insert", "insert data error!"),

    // package
    PACKAGE_NOT_IN_WHITE_LIST(109, "package", "package not in white list"),
    MEMORY_PRIVACY_CLOSE(110, "package", "memory privacy close")
    ;

    fun appendMsgToUri(uri: Uri, key: String? = null): Uri {
        val msg = if (key == null) {
            this.msg
        } else {
            "key: $key ${this.msg}"
        }
        return uri.buildUpon().clearQuery()
            .appendQueryParameter("errorCode", code.toString())
            .appendQueryParameter("errorMsg", msg)
            .build()
    }

    companion object ErrorCodeLookup {
        /**
         * Returns null when the errorCode parameter is absent or matches no entry, since no code
         * string equals null.
         */
        fun fromUri(uri: Uri): ErrorCode? {
            val codeValue = uri.getQueryParameter("errorCode")
            for (ec in ErrorCode.entries) {
                if (ec.code.toString() == codeValue) {
                    return ec
                }
            }
            return null
        }
    }
}
