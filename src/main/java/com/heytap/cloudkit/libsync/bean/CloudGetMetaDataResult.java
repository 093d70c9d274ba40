/*
 * Result of fetching metadata records: an error plus a record list. The one-argument constructor
 * delegates with a fresh empty list, so that list is never null. The two-argument constructor
 * stores whatever list it is given, including null.
 */
package com.heytap.cloudkit.libsync.bean;

import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;
import com.heytap.cloudkit.libsync.netrequest.metadata.CloudMetaDataRecord;

import java.util.ArrayList;
import java.util.List;

public class CloudGetMetaDataResult {
    private final CloudKitError cloudKitError;
    /**
     * Both constructors end by assigning this field, so the initializer's ArrayList is always
     * replaced before any getter can see it.
     */
    private List<CloudMetaDataRecord> cloudMetaDataRecords=new ArrayList();

    public CloudGetMetaDataResult(CloudKitError cloudKitError) {
        this(cloudKitError,new ArrayList<CloudMetaDataRecord>());
    }

    public CloudGetMetaDataResult(CloudKitError cloudKitError, List<CloudMetaDataRecord> cloudMetaDataRecords) {
        this.cloudKitError = cloudKitError;
        this.cloudMetaDataRecords = cloudMetaDataRecords;
    }

    public CloudKitError getCloudKitError() {
        return this.cloudKitError;
    }

    public List<CloudMetaDataRecord> getCloudMetaDataRecords() {
        return this.cloudMetaDataRecords;
    }
}
