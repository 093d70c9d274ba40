package com.oplus.aimemory.db.bean

import com.calvatro.Keep
import com.calvatro.NameAlias

/**
 * Every field defaults to null, so any of them may be absent.
 */
@Keep
data class ImgCacheUrl(
    @NameAlias("ocs_url")
    val gcsUrl : String? = null,
    
    @NameAlias("gs_url")
    val gsUrl: String? = null,
    @NameAlias("mime_type")
    val mimeType: String? = null
)
