// The cloud sync SDK's log upload callback (UploadCallback), missing from the first commit: written from its callers.
package com.calvatro;

/**
 * Told when a log upload starts.
 */
public interface UploadCallback {
    /**
     * A single method, so a lambda can implement the interface.
     */
    void onUploadStart();
}
