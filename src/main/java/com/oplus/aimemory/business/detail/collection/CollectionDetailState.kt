/*
 * Holds the summary state of the collection detail screen: id, text, extracted info, expand and
 * line-limit settings, text selection and a click counter.
 */
package com.oplus.aimemory.business.detail.collection

import com.oplus.aimemory.base.BaseViewModel
import com.oplus.aimemory.db.bean.collect.CollectionSummary

class CollectionDetailState : BaseViewModel() {
    var summaryId : String? = null
    var summaryText : String? = null
    var extractInfo : CollectionSummary.ExtractInfoData? = null
    var expanded: Boolean = false
    var maxLines: Int = 0
    var clickCount: Int = 0
        /**
         * Only incrementClickCount can change this value.
         */
        private set

    fun incrementClickCount() {
        clickCount++
    }
    var showFullText: Boolean = false
    var selectedText: CharSequence = ""
}
