/*
 * Validates an upgrade-activity request and returns the data part of the repository's upgrade
 * response.
 */
package com.calvatro;

import android.text.TextUtils;

import com.heytap.cloudkit.libpay.upgrade.http.CloudUpgradeRepository;
import com.heytap.cloudkit.libpay.upgrade.http.request.CloudGetUpgradeActivityRequest;
import com.heytap.cloudkit.libpay.upgrade.http.response.CloudGetUpgradeResponse;

public class CloudUpgradeService {


    public CloudGetUpgradeResponse fetchUpgradeActivity(final CloudGetUpgradeActivityRequest request) {
        CloudPreconditions.check(true);
        // TextUtils.isEmpty treats null and "" alike, so a missing module fails before any
        // repository call.
        if (TextUtils.isEmpty(request.getModule())) {
            throw new IllegalArgumentException("module must not be mull");
        }

        return CloudUpgradeRepository.getUpgradeInfo(request).data;
    }
}
