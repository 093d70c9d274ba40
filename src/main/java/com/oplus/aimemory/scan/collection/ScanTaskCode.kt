package com.oplus.aimemory.scan.collection

/**
 * Result codes of the collection scan tasks, beside IScanTask.RESULT_CODE_SUCCESS (0) and RESULT_CODE_ERROR (-1);
 * -3 is SingleCheckCollectionNameTask's "name exists".
 */
object ScanTaskCode {
    /** The collection (or its data) to work on is gone. */
    const val ERROR_DATA_EMPTY = -2
}
