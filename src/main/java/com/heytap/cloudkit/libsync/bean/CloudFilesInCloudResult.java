/*
 * Mutable result of checking which files are in the cloud: an error plus a list of CloudFileExist
 * entries and a list of NewFileDigest entries. Both lists start as empty ArrayLists, so getters
 * return non-null until a setter replaces a list, possibly with null. Getters hand out the stored
 * list itself, so callers can add to it in place.
 */
package com.heytap.cloudkit.libsync.bean;

import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError;

import java.util.ArrayList;
import java.util.List;

public class CloudFilesInCloudResult {
    private CloudKitError cloudKitError;
    private List<CloudFileExist> cloudFileExists=new ArrayList<CloudFileExist>();
    private List<NewFileDigest> newFiles = new ArrayList<NewFileDigest>();

    public List<CloudFileExist> getCloudFileExists() {
        return cloudFileExists;
    }

    public CloudKitError getCloudKitError() {
        return cloudKitError;
    }

    public List<NewFileDigest> getNewFiles() {
        return newFiles;
    }

    public void setCloudFileExists(List<CloudFileExist> cloudFileExists) {
        this.cloudFileExists = cloudFileExists;
    }

    public void setCloudKitError(CloudKitError cloudKitError) {
        this.cloudKitError = cloudKitError;
    }

    public void setNewFiles(List<NewFileDigest> newFiles) {
        this.newFiles = newFiles;
    }
}
