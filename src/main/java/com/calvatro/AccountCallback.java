// The cloud sync SDK's account answer callback (AccountCallback), missing from the first commit: written from its callers.
package com.calvatro;

/**
 * Receives the signed-in account the app reports to the SDK.
 */
public interface AccountCallback {
    /**
     * Takes the account as given; the interface sets no null or threading rule.
     */
    void onResult(UserInfo userInfo);
}
