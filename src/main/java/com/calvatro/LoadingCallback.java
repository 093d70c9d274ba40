// The cloud sync SDK's pay loading callback (LoadingCallback), missing from the first commit: written from CloudUpgradeViewModel and PayHelper.
package com.calvatro;

/**
 * PayHelper.openDialog calls showLoading before paying and hideLoading when the result arrives.
 */
public interface LoadingCallback {
    void showLoading();

    void hideLoading();
}
