/*
 * Bridges an AcCallback to a ResultSubmitter by passing each token response straight to submit.
 * getAccountToken uses it to wait on the async token lookup.
 */
package com.calnotec

import com.calvatro.ResultSubmitter
import com.platform.usercenter.account.ams.apis.AcCallback
import com.platform.usercenter.account.ams.apis.beans.AcAccountToken
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse

class TokenSubmitCallback(private val submitter: ResultSubmitter<AcApiResponse<AcAccountToken>>) : AcCallback<AcApiResponse<AcAccountToken>> {
    override fun call(t: AcApiResponse<AcAccountToken>) {
        submitter.submit(t)
    }
}
