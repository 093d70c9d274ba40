/*
 * Declares logout hooks that take an AccountCallback, plus a deleteLogoutData call that returns a
 * result for a force flag.
 */
package com.calvatro;

import com.heytap.cloudkit.libcommon.provider.LogoutDeleteDataResult;

public interface LogoutDataHandler {
    void onStart(AccountCallback callback);

    void onFinish(AccountCallback callback);

    LogoutDeleteDataResult deleteLogoutData(boolean force);
}
