/*
 * Holds one document search hit as a Reference in the DOCUMENT scope and overrides getHighlights.
 * The companion maps file extensions to FileType and finds a file's extension from its path,
 * falling back to the MIME type that the ContentResolver reports for its uri.
 */
package com.oplus.dmp.sdk.aiask.data

import android.content.ContentResolver
import android.net.Uri
import android.webkit.MimeTypeMap

data class FileReference(
    override val docID: Int = -1,
    val chunkID: Int = -1,
    val path: String,
    val uri: String,
    val jumpPosition: String,
    val fileNameHighlight: StringHighlight? = null,
    val type: Int,
    val title: String,
    val titleHighlight: StringHighlight? = null,
    val lastModified: Long,
    val size: Long,
    val source: Int = -1,
    val thumbnailUri: String = "",
    val fileType: FileType = FileType.TYPE_TXT,
    val contentHighlight: StringHighlight? = null,
) : Reference(QueryScope.DOCUMENT, docID) {
    enum class FileType(
        val value: Int,
    ) {
        TYPE_DOC(0),
        TYPE_PDF(1),
        TYPE_PPT(2),
        TYPE_TXT(3),
        TYPE_EXCEL(4),
    }

    /**
     * Reports only contentHighlight, which gives an empty list when it is null; fileNameHighlight
     * and titleHighlight are left out.
     */
    override fun getHighlights(): List<StringHighlight> {
        return listOfNotNull(contentHighlight)
    }

    companion object {
        /**
         * Keys are lowercase, so an extension such as "PDF" finds no entry.
         */
        val fileExtensionTypeMap =
            hashMapOf(
                "doc" to FileType.TYPE_DOC,
                "docx" to FileType.TYPE_DOC,
                "ppt" to FileType.TYPE_PPT,
                "pptx" to FileType.TYPE_PPT,
                "xls" to FileType.TYPE_EXCEL,
                "xlsx" to FileType.TYPE_EXCEL,
                "pdf" to FileType.TYPE_PDF,
                "txt" to FileType.TYPE_TXT,
            )

        fun getFileExtensionFromUri(
            contentResolver: ContentResolver,
            uri: Uri,
            path: String,
        ): String? {
            // Takes the text after the last dot, so "a/report.tar.gz" gives "gz"; a path with no
            // dot yields null and falls through to the MIME lookup.
            val extensionFromPath = path.lastIndexOf('.').takeIf { it != -1 }?.let { path.substring(it + 1) }
            return extensionFromPath ?: contentResolver.getType(uri)?.let { mimeType ->
                MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
            }
        }
    }
}
