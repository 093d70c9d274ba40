/*
 * Passes an asynchronous token result to a ResultSubmitter, which lets
 * InnerAccountClient.getAccountToken return it from its blocking wait.
 */
package com.calnotec

import com.calvatro.ResultSubmitter
import com.platform.usercenter.account.ams.apis.AcCallback
import com.platform.usercenter.account.ams.apis.beans.AcAccountToken
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse

class TokenSubmitterCallback(
    private val submitter: ResultSubmitter<AcApiResponse<AcAccountToken>>
) : AcCallback<AcApiResponse<AcAccountToken>> {
    override fun call(response: AcApiResponse<AcAccountToken>) {
        submitter.submit(response)
    }
}
