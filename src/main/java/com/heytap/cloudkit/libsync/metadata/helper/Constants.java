package com.heytap.cloudkit.libsync.metadata.helper;

/**
 * Class define some constant value about meta data
 *
 */
public class Constants {

    /**
     * Private constructor: this class only holds constants. Each prefix is followed by a key to
     * name a file in the app files directory.
     */
    private Constants() {
    }

    /**
     * file name prefix of backup request file data
     */
    public static final String BACKUP_REQUEST_FILE_NAME_PREFIX = "metadata_backup_request_";

    /**
     * file name prefix of backup response file data
     */
    public static final String BACKUP_RESPONSE_FILE_NAME_PREFIX = "metadata_backup_response_";

    /**
     * file name prefix of recovery response file data
     */
    public static final String RECOVERY_RESPONSE_FILE_NAME_PREFIX = "metadata_recovery_response_";

}
