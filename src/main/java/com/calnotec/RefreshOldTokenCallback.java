/*
 * Callback for the old token refresh that only logs the response code and whether data came back.
 */
package com.calnotec;

import kotlin.jvm.internal.Intrinsics;
import com.platform.usercenter.account.ams.apis.AcCallback;
import com.platform.usercenter.account.ams.apis.beans.AcAccountToken;
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse;
import com.platform.usercenter.common.util.AcLogUtil;

public final class RefreshOldTokenCallback implements AcCallback<AcApiResponse<AcAccountToken>> {
    @Override public final void call(AcApiResponse<AcAccountToken> res) {
        final AcApiResponse<?> response = res;
        // A null response throws here. Nothing else is done with the result, so no data flows on
        // from this callback.
        Intrinsics.checkNotNullParameter(response, "response");
        AcLogUtil.i("AcRefreshTokenApi", new StringBuilder().append("refreshOldToken response code: ").append(response.getCode()).append(", data is null? ").append(response.getData() == null).toString());
    }
}
