/*
 * Carries a download notice's alias, title, description and status-term texts, and writes them
 * into a Bundle under fixed string keys.
 */
package com.oplus.aiunit.download.api

import android.os.Bundle

@Suppress("HardCodedStringLiteral")
class DownloadNoticeParams {
    /**
     * Keys share the ai::download::key:: prefix; a receiver must look up these exact strings.
     */
    companion object {
        private const val KEY_ALIAS_NAME = "ai::download::key::alias_name"
        private const val KEY_TITLE = "ai::download::key::title"
        private const val KEY_DESCRIPTION = "ai::download::key::description"
        private const val KEY_TERM_DOWNLOAD_RETRY = "ai::download::key::term_download_retry"
        private const val KEY_TERM_INSTALL_RETRY = "ai::download::key::term_install_retry"
        private const val KEY_TERM_DOWNLOADING = "ai::download::key::term_downloading"
        private const val KEY_TERM_DOWNLOAD_COMPLETE = "ai::download::key::term_download_complete"
    }

    /**
     * Every field defaults to an empty string, so unset values are written as empty rather than
     * left out.
     */
    var aliasName: String = ""
    var title: String = ""
    var description: String = ""
    var termDownloadRetry: String = ""
    var termInstallRetry: String = ""
    var termDownloading: String = ""
    var termDownloadComplete: String = ""

    /**
     * Writes all seven entries into the given bundle, replacing values under the same keys, and
     * returns that same bundle for chaining.
     */
    fun fillBundle(body: Bundle): Bundle {
        return body.apply {
            putString(KEY_ALIAS_NAME, aliasName)
            putString(KEY_TITLE, title)
            putString(KEY_DESCRIPTION, description)
            putString(KEY_TERM_DOWNLOAD_RETRY, termDownloadRetry)
            putString(KEY_TERM_INSTALL_RETRY, termInstallRetry)
            putString(KEY_TERM_DOWNLOADING, termDownloading)
            putString(KEY_TERM_DOWNLOAD_COMPLETE, termDownloadComplete)
        }
    }
}
