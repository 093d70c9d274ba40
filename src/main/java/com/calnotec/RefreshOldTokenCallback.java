package com.calnotec;

import com.calvatro.Checks;
import com.platform.usercenter.account.ams.apis.AcCallback;
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse;
import com.platform.usercenter.common.util.AcLogUtil;

public final class RefreshOldTokenCallback implements AcCallback {
    /**
     * Only logs the code and whether data is null. An argument that is not an AcApiResponse fails
     * the cast.
     */
    @Override public final void call(Object res) {
        final AcApiResponse<?> response = (AcApiResponse<?>) res;
        Checks.checkNotNullParameter(response, "response");
        AcLogUtil.i("AcRefreshTokenApi", new StringBuilder().append("refreshOldToken response code: ").append(response.getCode()).append(", data is null? ").append(response.getData() == null).toString());
    }
}
