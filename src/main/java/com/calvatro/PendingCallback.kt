package com.calvatro

import com.platform.usercenter.account.ams.apis.AcCallback

/**
 * A caller waiting in [AsyncApiInvoker] for the result of a merged request.
 */
class PendingCallback(val traceId: String, val callback: AcCallback<Any>)
