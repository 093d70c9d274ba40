/*
 * View-type strings for the main-page list entries; error and header also exist as top-level
 * constants usable without the enum.
 */
package com.oplus.aimemory.business.mainpage

const val errorTypeName = "error"
const val headerTypeName = "header"

enum class ModelViewType(val type: String) {
    MEDIA_ERROR_TYPE(errorTypeName),
    MEDIA_HEADER_TYPE(headerTypeName),
    /**
     * This string matches the memoryType that TimeModel passes to BaseUIModel.
     */
    MEDIA_TIME_DATE_TYPE("time"),
    MEDIA_TEXT_VIEW_TYPE("text"),
    MEDIA_SINGLE_IMAGE_TYPE("singleImage"),
    MEDIA_TWO_IMAGES_TYPE("twoImages"),
    MEDIA_MORE_IMAGES_TYPE("moreImages"),
    MEDIA_ANALYZING_OR_RELOAD_VIEW_TYPE("analyzing_or_reload"),
    MEDIA_LANGUAGE_NOT_SUPPORT("languageNotSupport")
}
