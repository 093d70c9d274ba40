package com.calvatro;

import com.heytap.cloudkit.libcommon.provider.LogoutDeleteDataResult;

/**
 * Callbacks around logout, plus deletion of logout data; the caller chooses force.
 */
public interface LogoutDataHandler {
    void onStart(CloudKitContext cloudKitContext);

    void onFinish(CloudKitContext cloudKitContext);

    LogoutDeleteDataResult deleteLogoutData(boolean force);
}
